package com.garvinor.app.data.music

/** Matches elements that are an [InnerTubeMusicApi.InnerTubeHttpException]. */
internal object HttpExceptionFilter : (Any) -> Boolean {
    /**
     * Takes Any so it can test thrown errors of any type.
     */
    override operator fun invoke(error: Any): Boolean = error is InnerTubeMusicApi.InnerTubeHttpException
}
