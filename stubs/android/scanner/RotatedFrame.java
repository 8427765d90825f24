// Stand-in for the QR scanner library's source data: a frame, its rotation to upright (degrees clockwise) and format.
package scanner;

public final class RotatedFrame {
    public final YuvFrame image;
    public final int rotation;
    public final int imageFormat;

    public RotatedFrame(YuvFrame image, int rotation, int imageFormat) {
        this.image = image;
        this.rotation = rotation;
        this.imageFormat = imageFormat;
    }
}
