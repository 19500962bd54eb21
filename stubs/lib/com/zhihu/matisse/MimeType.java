// Stand-in for the Matisse image picker (not served): the picture types the picker can list.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

public enum MimeType {
    JPEG("jpg", "jpeg"),
    PNG("png"),
    GIF("gif"),
    BMP("bmp"),
    WEBP("webp");

    private final String[] extensions;

    MimeType(String... extensions) {
        this.extensions = extensions;
    }

    /**
     * Holds only picture types in this stub, unlike Matisse, whose ofAll also includes its video
     * types.
     */
    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    /** The type of a file by its extension, or null. */
    public static MimeType ofFile(String path) {
        String name = path.toLowerCase(Locale.ROOT);
        for (MimeType type : values()) {
            for (String extension : type.extensions) {
                if (name.endsWith("." + extension)) {
                    return type;
                }
            }
        }
        return null;
    }
}
