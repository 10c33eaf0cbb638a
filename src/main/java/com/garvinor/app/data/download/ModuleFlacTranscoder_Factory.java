/*
 * Builds ModuleFlacTranscoder objects for Dagger from providers of an Android Context, a
 * ModuleDrmFactory and a SegmentedDashBridge. create stores the three providers. Each get reads
 * all three and passes them to newInstance, which calls the transcoder constructor.
 * TrackDownloadManager_Factory takes a provider of this same type as one of its inputs.
 */
package com.garvinor.app.data.download;

import android.content.Context;

import com.garvinor.app.data.plugin.ModuleDrmFactory;
import com.garvinor.app.data.plugin.SegmentedDashBridge;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ModuleFlacTranscoder_Factory implements Factory<ModuleFlacTranscoder> {
  private final Provider<Context> contextProvider;

  private final Provider<ModuleDrmFactory> drmFactoryProvider;

  private final Provider<SegmentedDashBridge> segBridgeProvider;

  private ModuleFlacTranscoder_Factory(Provider<Context> contextProvider,
      Provider<ModuleDrmFactory> drmFactoryProvider,
      Provider<SegmentedDashBridge> segBridgeProvider) {
    this.contextProvider = contextProvider;
    this.drmFactoryProvider = drmFactoryProvider;
    this.segBridgeProvider = segBridgeProvider;
  }

  @Override
  public ModuleFlacTranscoder get() {
    // Each call fetches provider values and constructs a new transcoder. Callers that need one
    // shared transcoder must get it through scoping outside this class.
    return newInstance(contextProvider.get(), drmFactoryProvider.get(), segBridgeProvider.get());
  }

  public static ModuleFlacTranscoder_Factory create(Provider<Context> contextProvider,
      Provider<ModuleDrmFactory> drmFactoryProvider,
      Provider<SegmentedDashBridge> segBridgeProvider) {
    return new ModuleFlacTranscoder_Factory(contextProvider, drmFactoryProvider, segBridgeProvider);
  }

  public static ModuleFlacTranscoder newInstance(Context context, ModuleDrmFactory drmFactory,
      SegmentedDashBridge segBridge) {
    return new ModuleFlacTranscoder(context, drmFactory, segBridge);
  }
}
