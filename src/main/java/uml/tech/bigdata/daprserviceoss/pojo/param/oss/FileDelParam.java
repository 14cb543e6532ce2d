package uml.tech.bigdata.daprserviceoss.pojo.param.oss;

/**
 * 删除文件参数：与获取文件相同，桶名称和文件名必填
 */
public class FileDelParam extends FileGetParam {
}
