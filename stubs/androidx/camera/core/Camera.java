package androidx.camera.core;

/**
 * Stand-in for CameraX's Camera (CameraX is not on Maven Central, and the camera is a device): the
 * type alone, as this host binds no camera.
 */
public interface Camera {
}
