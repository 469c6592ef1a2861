package com.yandex.metrica;

/**
 * Stand-in for the analytics SDK's configuration: only whether logs are on.
 */
public final class YandexMetricaConfig {
    final boolean logs;

    private YandexMetricaConfig(boolean logs) {
        this.logs = logs;
    }

    /**
     * The API key is for the analytics service, which the stand-in has not.
     */
    public static Builder newConfigBuilder(String apiKey) {
        // apiKey is ignored, so any string gives a builder.
        return new Builder();
    }

    public static final class Builder {
        private boolean logs;

        public Builder withLogs() {
            logs = true;
            return this;
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig(logs);
        }
    }
}
