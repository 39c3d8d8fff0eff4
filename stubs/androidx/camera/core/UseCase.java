package androidx.camera.core;

/** Stand-in for CameraX's UseCase (CameraX is not on Maven Central): what a camera is bound with. */
public abstract class UseCase {
}
