package androidx.camera.core;

/**
 * Stand-in for CameraX's Preview (CameraX is not on Maven Central, and the camera is a device): no
 * picture comes to the surface it is given on this host.
 */
public class Preview extends UseCase {
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public interface SurfaceProvider {
    }

    public static class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
