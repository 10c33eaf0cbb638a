/*
 * Declares catalog lookups: the automatic manifest list, an option by id, and a manifest's profile
 * ids given a chained-elevation flag.
 */
package com.obdenix.innertubex.extraction.strategy;

import java.util.List;
import java.util.Set;

public interface PlaybackClientCatalogView {
    List<PlaybackClientManifest> getAutomaticManifests();

    PlaybackClientOption find(String id);

    Set<String> profileIds(PlaybackClientManifest client, boolean chainedElevation);
}
