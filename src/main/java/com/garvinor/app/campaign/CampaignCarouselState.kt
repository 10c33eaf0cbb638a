package com.garvinor.app.campaign

/**
 * Carousel state exposed to the UI: the campaign currently shown,
 * or null when there is none.
 */
interface CampaignCarouselState {
    /**
     * Null also when the list is empty after an update.
     */
    val current: CampaignCard?
}
