// Stand-in for the Matisse image picker (not served): where camera shots go and the FileProvider
// authority that hands their Uri to the camera.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
