/*
 * Declares the one method that injects a MainActivity's fields.
 */
package com.garvinor.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
