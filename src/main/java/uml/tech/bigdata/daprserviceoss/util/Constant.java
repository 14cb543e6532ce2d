/*
 * Shared strings: the image file suffixes and the two content types an object may be stored with.
 */
package uml.tech.bigdata.daprserviceoss.util;

public class Constant {
    public static final String FILE_SUFFIX_JPG = "jpg";
    public static final String FILE_SUFFIX_JPEG = "jpeg";
    public static final String FILE_SUFFIX_PNG = "png";
    /**
     * 存储对象的内容类型
     */
    public static final String FILE_TYPE_IMAGE = "image/jpeg";
    public static final String FILE_TYPE_FILE = "application/octet-stream";
}
