/*
 * A Lombok data holder for a single QR code string.
 */
package com.dordevik.digitalcard.bean;

import lombok.Data;

@Data
public class QrCodeBean {
    private String qrCode;
}
