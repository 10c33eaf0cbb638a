package com.garvinor.app.di

import android.content.Context
import androidx.room.Room
import com.garvinor.app.data.local.db.AppDatabase
import com.garvinor.app.data.local.db.ArtworkCacheDao
import com.garvinor.app.data.local.db.DownloadedTrackDao
import com.garvinor.app.data.local.db.RecommendationExclusionDao
import com.garvinor.app.data.local.db.RelatedGraphDao
import com.garvinor.app.data.local.db.SavedPlaylistDao
import com.garvinor.app.data.local.db.SongPlayStatsDao
import com.garvinor.app.data.podcast.PodcastProgressDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** The one app database and its DAOs; every DAO comes from the same database instance. */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    /**
     * Version 10 files are migrated in place; a file with no migration path to the current
     * version is dropped and recreated.
     */
    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, AppDatabase.NAME)
            .addMigrations(AppDatabase.MIGRATION_10_11)
            .fallbackToDestructiveMigration(dropAllTables = true)
            .build()

    @Provides
    fun provideArtworkCacheDao(database: AppDatabase): ArtworkCacheDao = database.artworkCacheDao()

    @Provides
    fun provideRecommendationExclusionDao(database: AppDatabase): RecommendationExclusionDao =
        database.recommendationExclusionDao()

    @Provides
    fun provideSavedPlaylistDao(database: AppDatabase): SavedPlaylistDao = database.savedPlaylistDao()

    @Provides
    fun provideDownloadedTrackDao(database: AppDatabase): DownloadedTrackDao = database.downloadedTrackDao()

    @Provides
    fun provideSongPlayStatsDao(database: AppDatabase): SongPlayStatsDao = database.songPlayStatsDao()

    @Provides
    fun provideRelatedGraphDao(database: AppDatabase): RelatedGraphDao = database.relatedGraphDao()

    @Provides
    fun providePodcastProgressDao(database: AppDatabase): PodcastProgressDao = database.podcastProgressDao()
}
