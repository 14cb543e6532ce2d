/*
 * Empty Serializable base type that parameter classes extend.
 */
package uml.tech.bigdata.daprserviceoss.pojo.param;

import java.io.Serializable;

public class BaseParam implements Serializable {
}
