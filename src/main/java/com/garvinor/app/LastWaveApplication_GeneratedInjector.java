package com.garvinor.app;

/**
 * Application injection entry point; the singleton component implements it and fills
 * LastWaveApplication's injected fields.
 */
public interface LastWaveApplication_GeneratedInjector {
  void injectLastWaveApplication(LastWaveApplication lastWaveApplication);
}
