/*
 * Stand-in for the zbar scanner's ScanResult (cn.bertsir.zbar; not on Maven Central): the text read.
 */
package cn.bertsir.zbar.Qr;

public class ScanResult {
    private final String content;

    public ScanResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
