/*
 * Wraps every method of every class in the controller package and logs at debug level the request
 * headers, the call signature with its arguments as JSON, and the returned value as JSON. Each
 * line starts with the traceparent header so entries from one request can be matched; it is null
 * when that header is absent. The arguments go to proceed unchanged, and an exception from the
 * controller propagates with no return log.
 */
package uml.tech.bigdata.daprserviceoss.config;

import cn.hutool.json.JSONConfig;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 打印入参出参
 */
@Component
@Aspect
public class ServiceLogAspect {

    Log log = LogFactory.get();
    /**
     * Dates in the logged return value use this pattern; the arguments are serialized without it.
     */
    JSONConfig jsonConfig = JSONConfig.create().setDateFormat("yyyy-MM-dd HH:mm:ss");

    @Around("execution(* uml.tech.bigdata.daprserviceoss.controller.*.*(..))")
    public Object around(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        // Requires an active servlet request. Outside one the attributes are null and getRequest
        // throws.
        ServletRequestAttributes servletRequestAttributes = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes());
        HttpServletRequest request = servletRequestAttributes.getRequest();

        JSONObject headers = new JSONObject();
        Enumeration<String> headerNames = request.getHeaderNames();
        while (headerNames.hasMoreElements()) {
            String key = headerNames.nextElement();
            String value = request.getHeader(key);
            // Only the first value of a repeated header is kept, since getHeader returns the first
            // one.
            headers.set(key, value);
        }

        log.debug("{} {}", headers.getStr("traceparent"), headers.toString());

        Object[] args = proceedingJoinPoint.getArgs();
        log.debug("{} 调用 {} 参数 {}", headers.getStr("traceparent"), proceedingJoinPoint.getSignature().toString(), JSONUtil.toJsonStr(args));
        Object proceed = proceedingJoinPoint.proceed(args);
        log.debug("{} 返回 {}", headers.getStr("traceparent"), JSONUtil.toJsonStr(proceed, jsonConfig));
        return proceed;
    }
}
