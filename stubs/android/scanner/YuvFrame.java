// Stand-in for the QR scanner library's camera preview frame: NV21 bytes and size.
package scanner;

public final class YuvFrame {
    public final byte[] data;
    public final int width;
    public final int height;

    public YuvFrame(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
