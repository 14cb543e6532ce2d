/*
 * Exposes one DaprClient bean, built with the builder's defaults, so it can be injected wherever a
 * Dapr client is needed.
 */
package uml.tech.bigdata.daprserviceoss.config;

import io.dapr.client.DaprClient;
import io.dapr.client.DaprClientBuilder;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DaprConfig {
    @Bean
    public DaprClient daprClient() {
        return new DaprClientBuilder().build();
    }
}
