package androidx.camera.core;

/**
 * Stand-in for CameraX's ImageProxy (CameraX is not on Maven Central, and the camera is a device):
 * the type of a camera frame alone, as no frames arrive on this host.
 */
public interface ImageProxy {
}
