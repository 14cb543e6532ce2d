/*
 * HTTP endpoints under /oss upload objects into storage buckets, return their URLs or temporary
 * URLs, and delete them, all through OssUtils. Every endpoint first checks that the bucket exists
 * and returns status 1 with a message if it does not; on success the Result status is left at its
 * default. On error the catch block logs and rethrows, but the return in finally discards the
 * rethrow, so the caller receives the status 1 Result and GlobalExceptionHandler is never reached.
 */
package uml.tech.bigdata.daprserviceoss.controller;

import cn.hutool.core.exceptions.ExceptionUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import uml.tech.bigdata.daprserviceoss.pojo.param.oss.FileDelParam;
import uml.tech.bigdata.daprserviceoss.pojo.param.oss.FileGetParam;
import uml.tech.bigdata.daprserviceoss.pojo.param.oss.FileGetTempParam;
import uml.tech.bigdata.daprserviceoss.pojo.param.oss.FileUploadParam;
import uml.tech.bigdata.daprserviceoss.pojo.result.Result;
import uml.tech.bigdata.daprserviceoss.pojo.result.oss.FileUploadResult;
import uml.tech.bigdata.daprserviceoss.util.Constant;
import uml.tech.bigdata.daprserviceoss.util.OssUtils;

@RestController
@CrossOrigin
@RequestMapping("/oss")
public class OssController {

    /**
     * Injected through the constructor; every endpoint uses it for the bucket check and the object
     * operation.
     */
    final OssUtils ossUtils;
    Log log = LogFactory.get();

    public OssController(OssUtils ossUtils) {
        this.ossUtils = ossUtils;
    }

    /**
     * 上传文件接口
     *
     * @param body       参数
     * @param uploadFile 上传文件
     */
    @PostMapping(value = "/uploadFile")
    public Result<FileUploadResult> uploadFile(@Validated FileUploadParam body, @RequestParam(value = "uploadFile", required = true) MultipartFile uploadFile) {
        // Multipart upload: the form fields bind into FileUploadParam and the file comes from the
        // uploadFile part. The stored name is a base name plus the uploaded file's own extension.
        Result result = new Result();
        FileUploadResult fileUploadResult = new FileUploadResult();
        try {
            String bucketName = body.getBucketName();
            // The bucket is checked first, so a missing bucket returns status 1 before the file
            // part is read.
            if (!ossUtils.bucketExists(bucketName)) {
                result.setStatus(1);
                result.setMessage("该桶不存在");
                return result;
            }

            //文件名 前缀
            String prefix;
            String fileName = body.getFileName();
            // A non-blank name must be made only of characters other than < > / \ | : " * ? and
            // must end in a dot followed by word characters. For example, report.pdf passes, while
            // a/b.txt and notes fail. A blank name falls back to a random UUID as the base.
            if (StrUtil.isNotBlank(fileName)) {
                //检测文件名是否合规
                if(!ReUtil.isMatch("([^<>/\\\\\\|:\"\"\\*\\?]+\\.\\w+$)",fileName)){
                    result.setStatus(1);
                    result.setMessage("文件名格式不正确");
                    return result;
                }
                // Only the text before the last dot is kept, so report.v2.pdf gives the base
                // report.v2; its own extension is replaced by the uploaded file's.
                prefix = fileName.substring(0, fileName.lastIndexOf("."));
            } else {
                prefix = IdUtil.randomUUID();
            }

            //后缀名
            String suffix = uploadFile.getOriginalFilename().substring(uploadFile.getOriginalFilename().lastIndexOf(".") + 1);
            // The suffix is taken after the last dot of the original filename, so photo.JPG gives
            // JPG. With no dot, lastIndexOf is -1 and the whole name becomes the suffix. Every
            // literal "0," sequence is then removed.
            suffix = suffix.replaceAll("0,", "");

            //上传文件名
            String objectName = prefix + "." + suffix;

            String fileType;
            // The comparison is exact and case-sensitive. Only the three image suffixes select the
            // image type, and anything else, including an empty suffix, is classed as a plain
            // file.
            if (Constant.FILE_SUFFIX_JPG.equals(suffix) || Constant.FILE_SUFFIX_JPEG.equals(suffix) || Constant.FILE_SUFFIX_PNG.equals(suffix)) {
                fileType = Constant.FILE_TYPE_IMAGE;
            } else {
                fileType = Constant.FILE_TYPE_FILE;
            }
            // upload returns the stored path name, then the two-argument get builds a URL for the
            // same object. Both go into the result along with the final object name.
            String pathName = ossUtils.upload(bucketName, objectName, uploadFile.getInputStream(), fileType);
            String url = ossUtils.get(bucketName, objectName);
            fileUploadResult.setBucketName(bucketName);
            fileUploadResult.setFileName(objectName);
            fileUploadResult.setPathName(pathName);
            fileUploadResult.setUrl(url);
            result.setData(fileUploadResult);
        } catch (Exception e) {
            // A fresh Result replaces the partly filled one, so no data gathered before the
            // failure is returned.
            result = new Result();
            result.setStatus(1);
            result.setMessage("上传文件失败");
            log.error("上传文件发生异常，异常信息:{}", ExceptionUtil.stacktraceToString(e));
            // The full trace goes only to the log; the message sent back is fixed and does not
            // carry the cause.
            throw e;
        } finally {
            return result;
        }
    }


    /**
     * 获取文件信息
     *
     * @param body 参数
     */
    @PostMapping(value = "/getFile")
    public Result getFile(@RequestBody @Validated FileGetParam body) {
        // Expects a JSON body and returns as data the URL that the two-argument get produces for
        // the named object, the same call uploadFile uses.
        Result result = new Result();
        try {
            String bucketName = body.getBucketName();
            if (!ossUtils.bucketExists(bucketName)) {
                result.setStatus(1);
                result.setMessage("该桶不存在");
                return result;
            }

            String url = ossUtils.get(bucketName, body.getFileName());
            result.setData(url);
        } catch (Exception e) {
            result = new Result();
            result.setStatus(1);
            result.setMessage("获取文件失败");
            log.error("获取文件发生异常，异常信息:{}", ExceptionUtil.stacktraceToString(e));
            throw e;
        } finally {
            return result;
        }
    }


    /**
     * 获取临时文件信息
     *
     * @param body 参数
     */
    @PostMapping(value = "/getTempFile")
    public Result getTempFile(@RequestBody @Validated FileGetTempParam body) {
        // Same flow as getFile, except the URL comes from the three-argument get, which is passed
        // the caller's expires value unchanged.
        Result result = new Result();
        try {
            String bucketName = body.getBucketName();
            if (!ossUtils.bucketExists(bucketName)) {
                result.setStatus(1);
                result.setMessage("该桶不存在");
                return result;
            }

            String url = ossUtils.get(bucketName, body.getFileName(), body.getExpires());
            result.setData(url);
        } catch (Exception e) {
            result = new Result();
            result.setStatus(1);
            result.setMessage("获取临时文件失败");
            log.error("获取临时文件发生异常，异常信息:{}", ExceptionUtil.stacktraceToString(e));
            throw e;
        } finally {
            return result;
        }
    }


    /**
     * 删除文件信息
     *
     * @param body 参数
     */
    @PostMapping(value = "/delFile")
    public Result delFile(@RequestBody @Validated FileDelParam body) {
        // Deletes the named object. On success the Result carries no data, only its default
        // status.
        Result result = new Result();
        try {
            String bucketName = body.getBucketName();
            if (!ossUtils.bucketExists(bucketName)) {
                result.setStatus(1);
                result.setMessage("该桶不存在");
                return result;
            }

            // Only the bucket is checked beforehand; the object name goes straight to del.
            ossUtils.del(bucketName, body.getFileName());
        } catch (Exception e) {
            result = new Result();
            result.setStatus(1);
            result.setMessage("删除文件失败");
            log.error("删除文件发生异常，异常信息:{}", ExceptionUtil.stacktraceToString(e));
            throw e;
        } finally {
            return result;
        }
    }

}
