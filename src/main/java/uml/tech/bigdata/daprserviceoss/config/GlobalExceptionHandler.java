/*
 * Turns exceptions thrown out of controllers into Result bodies. Validation failures become a
 * comma-joined list of field messages, and any other exception becomes its message plus its full
 * stack trace. Both handlers log the exception, answer with HTTP 200, and put 503 in the Result
 * status field, so callers must read the body to detect the failure.
 */
package uml.tech.bigdata.daprserviceoss.config;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.exceptions.ExceptionUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

import uml.tech.bigdata.daprserviceoss.pojo.result.Result;

@RestControllerAdvice
public class GlobalExceptionHandler {
    Log log = LogFactory.get();

    @ExceptionHandler(value = MethodArgumentNotValidException.class)
    @ResponseStatus(HttpStatus.OK)
    public Result handlerValidException(MethodArgumentNotValidException e) {
        log.error(e);
        BindingResult r = e.getBindingResult();
        List<String> errorList = new ArrayList<>();
        r.getFieldErrors().forEach(item -> errorList.add(StrUtil.format("{} {}", item.getField(), item.getDefaultMessage())));

        Result result = new Result();
        result.setStatus(HttpStatus.SERVICE_UNAVAILABLE.value());
        result.setMessage(CollUtil.join(errorList, ","));
        return result;
    }

    /**
     * 捕获异常并且返回异常信息
     */
    @ExceptionHandler(value = Exception.class)
    @ResponseStatus(HttpStatus.OK)
    public Result handler(Exception e) {
        log.error(e);
        Result result = new Result();
        result.setStatus(HttpStatus.SERVICE_UNAVAILABLE.value());
        result.setMessage(e.getMessage());
        // Trace holds the whole stack trace as text, so it is sent to the caller in the response
        // body.
        result.setTrace(ExceptionUtil.stacktraceToString(e));
        return result;
    }
}
