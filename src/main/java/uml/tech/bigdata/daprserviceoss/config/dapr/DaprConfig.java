/*
 * Builds a Dapr client through a Spring bean method, using the builder's default settings.
 */
package uml.tech.bigdata.daprserviceoss.config.dapr;

import io.dapr.client.DaprClient;
import io.dapr.client.DaprClientBuilder;

import org.springframework.context.annotation.Bean;

// 另一版本的副本，不再注册；DaprClient 由 config.DaprConfig 提供
public class DaprConfig {

    /**
     * The bean is named daprClient, not init.
     */
    @Bean("daprClient")
    public DaprClient init(){
        return new DaprClientBuilder().build();
    }

}
