package androidx.camera.core;

/** Stand-in for CameraX's CameraSelector (CameraX is not on Maven Central): which camera to bind. */
public class CameraSelector {
    public static class Builder {
        public CameraSelector build() {
            return new CameraSelector();
        }
    }
}
