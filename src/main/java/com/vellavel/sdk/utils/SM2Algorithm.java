/*
 * Derives an SM2 public key from a private key string on the sm2p256v1 curve. Curve parameters are
 * resolved either by name or by OID through the Bouncy Castle lookup helpers, then the public
 * point Q = d·G is computed. That point is returned twice: as the compressed encoding in binary
 * and as the uncompressed encoding in hex.
 */
package com.vellavel.sdk.utils;

import com.vellavel.sdk.domain.RayDidPublicKey;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;
import org.bouncycastle.jcajce.provider.config.ProviderConfiguration;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.FixedPointCombMultiplier;

/**
 * @Description: SM2非对称算法
 */
public class SM2Algorithm {
    /**
     * 生成非对称的SM2验证对
     *
     * @param privateKey 私钥
     * @param role       私钥字符串的进制
     * @return 公钥
     */
    public static RayDidPublicKey getPublicKey(String privateKey, int role) {
        X9ECParameters x9ECParameters = getDomainParametersFromName("sm2p256v1", BouncyCastleProvider.CONFIGURATION);
        ECDomainParameters ecParameters = new ECDomainParameters(x9ECParameters.getCurve(), x9ECParameters.getG(), x9ECParameters.getN(), x9ECParameters.getH());
        SecureRandom random = null;
        // The null random source is never drawn from here; these parameters only carry the curve
        // domain to the multiplication below.
        ECKeyGenerationParameters ecKeyGenerationParams = new ECKeyGenerationParameters(ecParameters, random);
        // The role argument is the radix of the private key text, for example 16 for hex or 2 for
        // binary.
        BigInteger d = new BigInteger(privateKey, role);
        // FixedPointCombMultiplier 算法直接内部计算公钥 p
        ECPoint p = new FixedPointCombMultiplier().multiply(ecKeyGenerationParams.getDomainParameters().getG(), d);
        RayDidPublicKey publicKey = new RayDidPublicKey();
        // A compressed point is 33 bytes, a 0x02 or 0x03 prefix then the x coordinate, so its
        // BigInteger is positive and is padded below to 264 bits.
        publicKey.publicKeyBin = new BigInteger(p.getEncoded(true)).toString(2);
        for (int i = 264 - publicKey.publicKeyBin.length(); i > 0; i--) {
            publicKey.publicKeyBin = "0" + publicKey.publicKeyBin;
        }
        // The uncompressed encoding starts with byte 0x04, whose leading zero nibble BigInteger
        // drops, so this hex string begins with "4" and has 129 digits.
        publicKey.publicKeyHex = new BigInteger(p.getEncoded(false)).toString(16);

        return publicKey;
    }

    private static X9ECParameters getDomainParametersFromName(
            String curveName,
            ProviderConfiguration configuration) {
        if (curveName == null || curveName.length() < 1) {
            return null;
        }

        // A name with a space after its first character is reduced to the text after that first
        // space.
        int spaceIdx = curveName.indexOf(' ');
        if (spaceIdx > 0) {
            curveName = curveName.substring(spaceIdx + 1);
        }
        // Names that are not dotted OIDs, such as "sm2p256v1", go straight to lookup by curve
        // name.
        ASN1ObjectIdentifier oid = getOID(curveName);
        if (oid == null) {
            return ECUtil.getNamedCurveByName(curveName);
        }
        X9ECParameters x9 = ECUtil.getNamedCurveByOid(oid);
        // When Bouncy Castle does not know the OID, the provider's extra EC parameters are
        // consulted, keyed by that same OID.
        if (x9 == null && configuration != null) {
            x9 = (X9ECParameters) configuration.getAdditionalECParameters().get(oid);
        }
        return x9;
    }

    private static ASN1ObjectIdentifier getOID(String name) {
        // Dotted OIDs always start with arc 0, 1 or 2, so any other first character means a curve
        // name; a malformed OID also yields null.
        switch (name.charAt(0)) {
            case '0':
            case '1':
            case '2':
                try {
                    return new ASN1ObjectIdentifier(name);
                } catch (Exception e) {
                    return null;
                }

            default:
                return null;
        }
    }
}
