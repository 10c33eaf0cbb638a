#!/usr/bin/env python3
# Stand-in for the music services the app reaches outside this machine: YouTube Music's InnerTube API
# (search, browse, next, player, playlist create/edit/delete, likes) with the audio streams its player
# answer points at, the LRCLIB lyrics API, the iTunes and Deezer artwork searches, Spotify (cookie to
# token exchange, client token, the Web API's track search, playlists and liked songs, and Canvas) and
# Apple Music playlist pages. Every answer is computed from music_data.json (a small made-up catalogue,
# which the Last.fm stand-in reads too); streams are sine-tone WAV files and artwork is a one-colour PNG,
# both generated here; every Canvas is canvas.mp4, an 8-second one-colour video made once.
# Python 3 standard library only. Usage: python3 stubs/music_standin.py [port] (default 8791).

import hashlib
import html
import json
import math
import os
import re
import struct
import sys
import threading
import time
import urllib.parse
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "music_data.json")
CANVAS_FILE = os.path.join(os.path.dirname(DATA_FILE), "canvas.mp4")
LOCK = threading.Lock()

# Search filter params the app sends (InnerTubeMusicApi, SearchRepository, PodcastEpisodeSearch).
SONG_FILTER = "EgWKAQIIAWoKEAkQBRAKEAMQBA=="
ARTIST_FILTER = "EgWKAQIgAWoKEAkQChAFEAMQBA=="
ALBUM_FILTER = "EgWKAQIYAWoKEAkQChAFEAMQBA=="
PLAYLIST_FILTER = "EgeKAQQoAEABagoQAxAEEAkQChAF"
EPISODE_FILTER = "EgWKAQJIAWoSEBEQAxAQEAUQChAOEAkQBBAV"


class Catalogue:
    """The data file, indexed, plus what the app changes (playlists, likes) while it runs."""

    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            self.data = json.load(f)
        self.artists = {a["id"]: a for a in self.data["artists"]}
        self.albums = {a["id"]: a for a in self.data["albums"]}
        self.tracks = {t["videoId"]: t for t in self.data["tracks"]}
        self.playlists = {p["id"]: p for p in self.data["playlists"]}
        self.shows = {s["id"]: s for s in self.data["podcasts"]}
        self.episodes = {}
        for show in self.data["podcasts"]:
            for ep in show["episodes"]:
                self.episodes[ep["videoId"]] = dict(ep, show=show["id"])
        self.liked = list(self.data["liked"])
        self.spotify_ids = {spotify_id(v): v for v in self.tracks}
        # Liked on Spotify, newest first: (videoId, when).
        self.spotify_liked = [(v, "2026-12-01T10:00:00Z") for v in self.data["spotify"]["liked"]]
        self.next_playlist = 1
        self.tokens = set()

    def artist_name(self, track):
        return self.artists[track["artist"]]["name"]

    def album_title(self, track):
        return self.albums[track["album"]]["title"]

    def media(self, video_id):
        """Title and length of anything playable: a track or a podcast episode."""
        return self.tracks.get(video_id) or self.episodes.get(video_id)


def words(text):
    return [w for w in re.split(r"[^\w]+", (text or "").lower()) if w]


def matches(query, *fields):
    """True when every word of the query appears among the words of the fields."""
    have = set(w for f in fields for w in words(f))
    want = words(query)
    return bool(want) and all(w in have for w in want)


def clock(seconds):
    seconds = int(seconds)
    return "%d:%02d" % (seconds // 60, seconds % 60)


def minutes(seconds):
    """Episode length as the podcast pages write it: "1 hr 5 min", "45 min"."""
    hours, mins = divmod(max(1, round(seconds / 60)), 60)
    return ("%d hr %d min" % (hours, mins)) if hours else ("%d min" % mins)


# ---------------------------------------------------------------- generated media

def wav_tone(seconds, freq, rate=8000):
    """A mono 16-bit WAV: a sine tone that fades in and out."""
    n = int(seconds * rate)
    frames = bytearray()
    for i in range(n):
        env = min(1.0, i / 800.0, (n - i) / 800.0)
        frames += struct.pack("<h", int(9000 * env * math.sin(2 * math.pi * freq * i / rate)))
    header = b"RIFF" + struct.pack("<I", 36 + len(frames)) + b"WAVEfmt " + struct.pack(
        "<IHHIIHH", 16, 1, 1, rate, rate * 2, 2, 16) + b"data" + struct.pack("<I", len(frames))
    return header + bytes(frames)


def png_solid(key, size=64):
    """A one-colour PNG whose colour follows from the key."""
    r, g, b = hashlib.md5(key.encode()).digest()[:3]
    r, g, b = 60 + r % 160, 60 + g % 160, 60 + b % 160
    raw = b"".join(b"\x00" + bytes((r, g, b)) * size for _ in range(size))

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body) & 0xFFFFFFFF)

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


MEDIA_CACHE = {}


# ---------------------------------------------------------------- InnerTube shapes

class InnerTube:
    def __init__(self, cat, origin):
        self.cat = cat
        self.origin = origin

    def art(self, key):
        return self.origin + "/art/" + urllib.parse.quote(key) + "/544x544.png"

    def thumb(self, key):
        url = self.art(key)
        return {"thumbnails": [{"url": url.replace("544x544", "120x120"), "width": 120, "height": 120},
                               {"url": url, "width": 544, "height": 544}]}

    @staticmethod
    def text(s):
        return {"runs": [{"text": s}]}

    def artist_run(self, artist_id):
        return {"text": self.cat.artists[artist_id]["name"], "navigationEndpoint": {"browseEndpoint": {
            "browseId": artist_id, "browseEndpointContextSupportedConfigs": {
                "browseEndpointContextMusicConfig": {"pageType": "MUSIC_PAGE_TYPE_ARTIST"}}}}}

    def album_run(self, album_id):
        return {"text": self.cat.albums[album_id]["title"], "navigationEndpoint": {"browseEndpoint": {
            "browseId": album_id, "browseEndpointContextSupportedConfigs": {
                "browseEndpointContextMusicConfig": {"pageType": "MUSIC_PAGE_TYPE_ALBUM"}}}}}

    @staticmethod
    def flex(runs):
        return {"musicResponsiveListItemFlexColumnRenderer": {"text": {"runs": runs}}}

    def song_row(self, video_id, set_video_id=None):
        t = self.cat.tracks[video_id]
        watch = {"watchEndpoint": {"videoId": video_id, "watchEndpointMusicSupportedConfigs": {
            "watchEndpointMusicConfig": {"musicVideoType": "MUSIC_VIDEO_TYPE_ATV"}}}}
        item = {
            "thumbnail": {"musicThumbnailRenderer": {"thumbnail": self.thumb(t["album"])}},
            "flexColumns": [
                self.flex([{"text": t["title"], "navigationEndpoint": watch}]),
                self.flex([{"text": "Song"}, {"text": " • "}, self.artist_run(t["artist"]), {"text": " • "},
                           self.album_run(t["album"]), {"text": " • "}, {"text": clock(t["seconds"])}]),
            ],
            "fixedColumns": [{"musicResponsiveListItemFixedColumnRenderer": {"text": self.text(clock(t["seconds"]))}}],
            "playlistItemData": {"videoId": video_id},
        }
        if set_video_id:
            item["playlistItemData"]["playlistSetVideoId"] = set_video_id
        return {"musicResponsiveListItemRenderer": item}

    def artist_row(self, artist_id):
        a = self.cat.artists[artist_id]
        return {"musicResponsiveListItemRenderer": {
            "thumbnail": {"musicThumbnailRenderer": {"thumbnail": self.thumb(artist_id)}},
            "flexColumns": [self.flex([{"text": a["name"]}]),
                            self.flex([{"text": "Artist"}, {"text": " • "}, {"text": a["listeners"]}])],
            "navigationEndpoint": {"browseEndpoint": {"browseId": artist_id, "browseEndpointContextSupportedConfigs": {
                "browseEndpointContextMusicConfig": {"pageType": "MUSIC_PAGE_TYPE_ARTIST"}}}}}}

    def album_row(self, album_id):
        al = self.cat.albums[album_id]
        return {"musicResponsiveListItemRenderer": {
            "thumbnail": {"musicThumbnailRenderer": {"thumbnail": self.thumb(album_id)}},
            "flexColumns": [self.flex([{"text": al["title"]}]),
                            self.flex([{"text": al["type"]}, {"text": " • "}, self.artist_run(al["artist"]),
                                       {"text": " • "}, {"text": al["year"]}])],
            "overlay": {"musicItemThumbnailOverlayRenderer": {"content": {"musicPlayButtonRenderer": {
                "playNavigationEndpoint": {"watchPlaylistEndpoint": {"playlistId": al["playlistId"]}}}}}},
            "navigationEndpoint": {"browseEndpoint": {"browseId": album_id, "browseEndpointContextSupportedConfigs": {
                "browseEndpointContextMusicConfig": {"pageType": "MUSIC_PAGE_TYPE_ALBUM"}}}}}}

    def playlist_row(self, pl):
        return {"musicResponsiveListItemRenderer": {
            "thumbnail": {"musicThumbnailRenderer": {"thumbnail": self.thumb(pl["id"])}},
            "flexColumns": [self.flex([{"text": pl["title"]}]),
                            self.flex([{"text": "Playlist"}, {"text": " • "}, {"text": pl["author"]},
                                       {"text": " • "}, {"text": "%d songs" % len(pl["tracks"])}])],
            "navigationEndpoint": {"browseEndpoint": {"browseId": "VL" + pl["id"]}}}}

    def episode_row(self, ep):
        show = self.cat.shows[ep["show"]]
        return {"musicResponsiveListItemRenderer": {
            "thumbnail": {"musicThumbnailRenderer": {"thumbnail": self.thumb(show["id"])}},
            "flexColumns": [self.flex([{"text": ep["title"], "navigationEndpoint": {"watchEndpoint": {
                "videoId": ep["videoId"], "watchEndpointMusicSupportedConfigs": {"watchEndpointMusicConfig": {
                    "musicVideoType": "MUSIC_VIDEO_TYPE_PODCAST_EPISODE"}}}}}]),
                            self.flex([{"text": "Episode"}, {"text": " • "}, {"text": ep["published"]}, {"text": " • "},
                                       {"text": show["title"], "navigationEndpoint": {"browseEndpoint": {
                                           "browseId": show["id"], "browseEndpointContextSupportedConfigs": {
                                               "browseEndpointContextMusicConfig": {
                                                   "pageType": "MUSIC_PAGE_TYPE_PODCAST_SHOW_DETAIL_PAGE"}}}}}])],
            "fixedColumns": [{"musicResponsiveListItemFixedColumnRenderer": {"text": self.text(minutes(ep["seconds"]))}}],
            "playlistItemData": {"videoId": ep["videoId"]}}}

    def episode_multirow(self, ep):
        show = self.cat.shows[ep["show"]]
        return {"musicMultiRowListItemRenderer": {
            "title": self.text(ep["title"]),
            "subtitle": {"runs": [{"text": ep["published"]}, {"text": " • "}, {"text": show["title"]}]},
            "description": self.text(ep["description"]),
            "thumbnail": {"musicThumbnailRenderer": {"thumbnail": self.thumb(show["id"])}},
            "playbackProgress": {"musicPlaybackProgressRenderer": {"durationText": self.text(minutes(ep["seconds"]))}},
            "onTap": {"watchEndpoint": {"videoId": ep["videoId"]}},
            "navigationEndpoint": {"watchEndpoint": {"videoId": ep["videoId"]}}}}

    def two_row_album(self, album_id, on_artist_page=False):
        """An album card: on an artist's page its type and year, elsewhere its artist first."""
        al = self.cat.albums[album_id]
        subtitle = [{"text": al["type"]}, {"text": " • "}, {"text": al["year"]}]
        if not on_artist_page:
            subtitle = [self.artist_run(al["artist"]), {"text": " • "}] + subtitle
        return {"musicTwoRowItemRenderer": {
            "title": {"runs": [{"text": al["title"], "navigationEndpoint": {"browseEndpoint": {"browseId": album_id}}}]},
            "subtitle": {"runs": subtitle},
            "thumbnailRenderer": {"musicThumbnailRenderer": {"thumbnail": self.thumb(album_id)}},
            "navigationEndpoint": {"browseEndpoint": {"browseId": album_id, "browseEndpointContextSupportedConfigs": {
                "browseEndpointContextMusicConfig": {"pageType": "MUSIC_PAGE_TYPE_ALBUM"}}}}}}

    def two_row_playlist(self, pl):
        return {"musicTwoRowItemRenderer": {
            "title": self.text(pl["title"]),
            "subtitle": {"runs": [{"text": pl["author"]}, {"text": " • "}, {"text": "%d songs" % len(pl["tracks"])}]},
            "thumbnailRenderer": {"musicThumbnailRenderer": {"thumbnail": self.thumb(pl["id"])}},
            "navigationEndpoint": {"browseEndpoint": {"browseId": "VL" + pl["id"]}}}}

    def two_row_artist(self, artist_id):
        a = self.cat.artists[artist_id]
        return {"musicTwoRowItemRenderer": {
            "title": self.text(a["name"]), "subtitle": self.text(a["listeners"]),
            "thumbnailRenderer": {"musicThumbnailRenderer": {"thumbnail": self.thumb(artist_id)}},
            "navigationEndpoint": {"browseEndpoint": {"browseId": artist_id}}}}

    def two_row_show(self, show):
        return {"musicTwoRowItemRenderer": {
            "title": self.text(show["title"]), "subtitle": self.text(show["publisher"]),
            "thumbnailRenderer": {"musicThumbnailRenderer": {"thumbnail": self.thumb(show["id"])}},
            "navigationEndpoint": {"browseEndpoint": {"browseId": show["id"], "browseEndpointContextSupportedConfigs": {
                "browseEndpointContextMusicConfig": {"pageType": "MUSIC_PAGE_TYPE_PODCAST_SHOW_DETAIL_PAGE"}}}}}}

    def two_row_song(self, video_id):
        t = self.cat.tracks[video_id]
        return {"musicTwoRowItemRenderer": {
            "title": self.text(t["title"]),
            "subtitle": {"runs": [{"text": "Song"}, {"text": " • "}, self.artist_run(t["artist"])]},
            "thumbnailRenderer": {"musicThumbnailRenderer": {"thumbnail": self.thumb(t["album"])}},
            "navigationEndpoint": {"watchEndpoint": {"videoId": video_id}}}}

    @staticmethod
    def carousel(title, items):
        return {"musicCarouselShelfRenderer": {
            "header": {"musicCarouselShelfBasicHeaderRenderer": {"title": InnerTube.text(title)}},
            "contents": items}}

    @staticmethod
    def shelf(title, items):
        return {"musicShelfRenderer": {"title": InnerTube.text(title), "contents": items}}

    @staticmethod
    def page(sections, header=None):
        root = {"contents": {"singleColumnBrowseResultsRenderer": {"tabs": [{"tabRenderer": {"content": {
            "sectionListRenderer": {"contents": sections}}}}]}}}
        if header is not None:
            root["header"] = header
        return root

    # ---- endpoints ----

    def search(self, body):
        q = body.get("query", "")
        params = body.get("params")
        cat = self.cat
        songs = [v for v, t in cat.tracks.items()
                 if matches(q, t["title"], cat.artist_name(t), cat.album_title(t))]
        artists = [a for a, x in cat.artists.items() if matches(q, x["name"])]
        albums = [a for a, x in cat.albums.items() if matches(q, x["title"], cat.artists[x["artist"]]["name"])]
        playlists = [p for p in cat.playlists.values() if matches(q, p["title"], p["author"])]
        episodes = [e for e in cat.episodes.values()
                    if matches(q, e["title"], e["description"], cat.shows[e["show"]]["title"])]
        if params == SONG_FILTER:
            sections = [self.shelf("Songs", [self.song_row(v) for v in songs])]
        elif params == ARTIST_FILTER:
            sections = [self.shelf("Artists", [self.artist_row(a) for a in artists])]
        elif params == ALBUM_FILTER:
            sections = [self.shelf("Albums", [self.album_row(a) for a in albums])]
        elif params == PLAYLIST_FILTER:
            sections = [self.shelf("Playlists", [self.playlist_row(p) for p in playlists])]
        elif params == EPISODE_FILTER:
            sections = [self.shelf("Episodes", [self.episode_row(e) for e in episodes])]
        else:
            # Unfiltered: the filter chips, then a shelf per kind that has hits.
            chips = {"chipCloudRenderer": {"chips": [
                {"chipCloudChipRenderer": {"text": self.text(label), "navigationEndpoint": {"searchEndpoint": {
                    "query": q, "params": p}}}}
                for label, p in (("Songs", SONG_FILTER), ("Albums", ALBUM_FILTER), ("Artists", ARTIST_FILTER),
                                 ("Community playlists", PLAYLIST_FILTER), ("Episodes", EPISODE_FILTER))]}}
            sections = [{"itemSectionRenderer": {"contents": [chips]}}]
            for title, rows in (("Songs", [self.song_row(v) for v in songs]),
                                ("Artists", [self.artist_row(a) for a in artists]),
                                ("Albums", [self.album_row(a) for a in albums])):
                if rows:
                    sections.append(self.shelf(title, rows))
        return {"contents": {"tabbedSearchResultsRenderer": {"tabs": [{"tabRenderer": {"content": {
            "sectionListRenderer": {"contents": sections}}}}]}}}

    def suggestions(self, body):
        text = body.get("input", "").strip().lower()
        names = [t["title"] for t in self.cat.tracks.values()] + [a["name"] for a in self.cat.artists.values()] + \
                [a["title"] for a in self.cat.albums.values()]
        hits = [n for n in names if text and n.lower().startswith(text)] + \
               [n for n in names if text and text in n.lower() and not n.lower().startswith(text)]
        return {"contents": [{"searchSuggestionsSectionRenderer": {"contents": [
            {"searchSuggestionRenderer": {"suggestion": self.text(n.lower()),
                                          "navigationEndpoint": {"searchEndpoint": {"query": n.lower()}}}}
            for n in hits[:7]]}}]}

    def browse(self, body):
        cat = self.cat
        if "continuation" in body:
            return {"continuationContents": {"sectionListContinuation": {"contents": []}}}
        bid = body.get("browseId", "")
        if bid == "FEmusic_home":
            return self.page([
                self.carousel("Quick picks", [self.song_row(v) for v in cat.data["quickPicks"]]),
                self.carousel("Mixed for you", [self.two_row_playlist(p) for p in cat.playlists.values() if p.get("home")]),
                self.carousel("Albums for you", [self.two_row_album(a) for a in cat.data["newReleases"]]),
                self.carousel("Listen again", [self.two_row_song(v) for v in cat.data["history"]]),
            ])
        if bid == "FEmusic_charts":
            return self.page([self.shelf("Top songs", [self.song_row(v) for v in cat.data["charts"]]),
                              self.carousel("Top artists", [self.two_row_artist(a) for a in cat.artists])])
        if bid == "FEmusic_new_releases_albums":
            return {"contents": {"singleColumnBrowseResultsRenderer": {"tabs": [{"tabRenderer": {"content": {
                "sectionListRenderer": {"contents": [{"gridRenderer": {"items": [
                    self.two_row_album(a) for a in cat.data["newReleases"]]}}]}}}}]}}}
        if bid == "FEmusic_non_music_audio":
            shows = list(cat.shows.values())
            latest = sorted(cat.episodes.values(), key=lambda e: e["videoId"], reverse=True)
            return self.page([self.carousel("Popular shows", [self.two_row_show(s) for s in shows]),
                              self.carousel("Latest episodes", [self.episode_multirow(e) for e in latest])])
        if bid == "FEmusic_liked_playlists":
            owned = [p for p in cat.playlists.values() if p.get("owned")]
            return {"contents": {"singleColumnBrowseResultsRenderer": {"tabs": [{"tabRenderer": {"content": {
                "sectionListRenderer": {"contents": [{"gridRenderer": {"items": [
                    self.two_row_playlist(p) for p in owned]}}]}}}}]}}}
        if bid == "FEmusic_history":
            return self.page([self.shelf("Today", [self.song_row(v) for v in cat.data["history"]])])
        if bid in ("FEmusic_liked_videos", "VLLM", "LM"):
            return self.page([self.shelf("Liked music", [self.song_row(v) for v in cat.liked if v in cat.tracks])])
        if bid.startswith("UC") and bid in cat.artists:
            return self.artist_page(bid)
        if bid.startswith("MPRE") and bid in cat.albums:
            return self.album_page(bid)
        if bid.startswith("MPLY"):
            t = cat.tracks.get(bid[4:])
            if t is None:
                return None
            return {"contents": {"sectionListRenderer": {"contents": [{"musicDescriptionShelfRenderer": {
                "description": self.text("\n".join(line for _, line in t["lyrics"])),
                "footer": self.text("Source: stand-in catalogue")}}]}}}
        if bid in cat.shows:
            return self.show_page(cat.shows[bid])
        pid = bid[2:] if bid.startswith("VL") else bid
        if pid in cat.playlists:
            return self.playlist_page(cat.playlists[pid])
        album = next((a for a in cat.albums.values() if a["playlistId"] == pid), None)
        if album is not None:
            return self.album_page(album["id"])
        return None

    def artist_page(self, artist_id):
        cat = self.cat
        a = cat.artists[artist_id]
        own = [al for al in cat.albums.values() if al["artist"] == artist_id]
        songs = [v for v in cat.data["charts"] if cat.tracks[v]["artist"] == artist_id]
        songs += [v for v, t in cat.tracks.items() if t["artist"] == artist_id and v not in songs]
        similar = [x for x in cat.artists if x != artist_id]
        header = {"musicImmersiveHeaderRenderer": {
            "title": self.text(a["name"]), "description": self.text(a["bio"]),
            "thumbnail": {"musicThumbnailRenderer": {"thumbnail": self.thumb(artist_id)}},
            "monthlyListenerCount": self.text(a["listeners"]),
            "subscriptionButton": {"subscribeButtonRenderer": {"subscriberCountText": self.text("%dK" % (len(a["name"]) * 37))}}}}
        sections = [self.shelf("Top songs", [self.song_row(v) for v in songs[:5]])]
        albums = [self.two_row_album(al["id"], True) for al in own if al["type"] == "Album"]
        singles = [self.two_row_album(al["id"], True) for al in own if al["type"] != "Album"]
        if albums:
            sections.append(self.carousel("Albums", albums))
        if singles:
            sections.append(self.carousel("Singles & EPs", singles))
        sections.append(self.carousel("Fans might also like", [self.two_row_artist(x) for x in similar]))
        return self.page(sections, header=header)

    def album_page(self, album_id):
        al = self.cat.albums[album_id]
        header = {"musicResponsiveHeaderRenderer": {
            "title": self.text(al["title"]),
            "straplineTextOne": {"runs": [self.artist_run(al["artist"])]},
            "subtitle": {"runs": [{"text": al["type"]}, {"text": " • "}, {"text": al["year"]}]},
            "description": {"musicDescriptionShelfRenderer": {"description": self.text(al["description"])}}
            if al["description"] else None,
            "thumbnail": {"musicThumbnailRenderer": {"thumbnail": self.thumb(album_id)}}}}
        if header["musicResponsiveHeaderRenderer"]["description"] is None:
            del header["musicResponsiveHeaderRenderer"]["description"]
        else:
            header["musicResponsiveHeaderRenderer"]["description"] = self.text(al["description"])
        rows = [self.song_row(v) for v in al["tracks"]]
        return {"contents": {"twoColumnBrowseResultsRenderer": {
            "tabs": [{"tabRenderer": {"content": {"sectionListRenderer": {"contents": [header]}}}}],
            "secondaryContents": {"sectionListRenderer": {"contents": [self.shelf("", rows)]}}}}}

    def playlist_page(self, pl):
        header = {"musicResponsiveHeaderRenderer": {
            "title": self.text(pl["title"]),
            "straplineTextOne": self.text(pl["author"]),
            "subtitle": {"runs": [{"text": "Playlist"}, {"text": " • "}, {"text": "%d songs" % len(pl["tracks"])}]},
            "thumbnail": {"musicThumbnailRenderer": {"thumbnail": self.thumb(pl["id"])}}}}
        if pl.get("owned"):
            header = {"musicEditablePlaylistDetailHeaderRenderer": {"header": header}}
        rows = [self.song_row(v, "%s.%d" % (v, i)) for i, v in enumerate(pl["tracks"]) if v in self.cat.tracks]
        return {"header": header, "contents": {"twoColumnBrowseResultsRenderer": {
            "secondaryContents": {"sectionListRenderer": {"contents": [
                {"musicPlaylistShelfRenderer": {"playlistId": pl["id"], "contents": rows}}]}}}}}

    def show_page(self, show):
        eps = [dict(e, show=show["id"]) for e in show["episodes"]]
        header = {"musicResponsiveHeaderRenderer": {
            "title": self.text(show["title"]), "subtitle": self.text(show["publisher"]),
            "description": self.text(show["description"]),
            "thumbnail": {"musicThumbnailRenderer": {"thumbnail": self.thumb(show["id"])}}}}
        return {"contents": {"twoColumnBrowseResultsRenderer": {
            "tabs": [{"tabRenderer": {"content": {"sectionListRenderer": {"contents": [header]}}}}],
            "secondaryContents": {"sectionListRenderer": {"contents": [
                self.shelf("Episodes", [self.episode_multirow(e) for e in eps])]}}}}}

    def next(self, body):
        cat = self.cat
        vid = body.get("videoId") or ""
        seed = cat.tracks.get(vid)
        if seed is None and vid not in cat.episodes:
            return None
        queue = [vid]
        if seed is not None:
            # Radio: the seed, its artist's other songs, then the rest in chart order.
            queue += [v for v, t in cat.tracks.items() if t["artist"] == seed["artist"] and v != vid]
            queue += [v for v in cat.data["charts"] if v not in queue]
        panel = []
        for v in queue:
            m = cat.media(v)
            if v in cat.tracks:
                byline = [self.artist_run(m["artist"]), {"text": " • "}, self.album_run(m["album"]),
                          {"text": " • "}, {"text": cat.albums[m["album"]]["year"]}]
                art = m["album"]
            else:
                byline = [{"text": cat.shows[m["show"]]["publisher"]}]
                art = m["show"]
            panel.append({"playlistPanelVideoRenderer": {
                "videoId": v, "title": self.text(m["title"]), "longBylineText": {"runs": byline},
                "lengthText": self.text(clock(m["seconds"])), "thumbnail": self.thumb(art),
                "navigationEndpoint": {"watchEndpoint": {"videoId": v}}}})
        tabs = [{"tabRenderer": {"title": "Up next", "content": {"musicQueueRenderer": {"content": {
            "playlistPanelRenderer": {"contents": panel}}}}}}]
        if seed is not None and seed.get("lyrics"):
            tabs.append({"tabRenderer": {"title": "Lyrics", "endpoint": {"browseEndpoint": {
                "browseId": "MPLY" + vid, "browseEndpointContextSupportedConfigs": {
                    "browseEndpointContextMusicConfig": {"pageType": "MUSIC_PAGE_TYPE_TRACK_LYRICS"}}}}}})
        return {"contents": {"singleColumnMusicWatchNextResultsRenderer": {"tabbedRenderer": {
            "watchNextTabbedResultsRenderer": {"tabs": tabs}}}}}

    def player(self, body):
        cat = self.cat
        vid = body.get("videoId") or ""
        m = cat.media(vid)
        if m is None:
            return {"playabilityStatus": {"status": "ERROR", "reason": "Video unavailable"}}
        if vid in cat.tracks:
            author, art = cat.artist_name(m) + " - Topic", m["album"]
        else:
            author, art = cat.shows[m["show"]]["publisher"], m["show"]
        size = 44 + int(m["seconds"] * 8000) * 2
        return {
            "playabilityStatus": {"status": "OK", "playableInEmbed": True},
            "videoDetails": {"videoId": vid, "title": m["title"], "author": author,
                             "lengthSeconds": str(m["seconds"]), "thumbnail": self.thumb(art),
                             "isLiveContent": False},
            "streamingData": {
                "expiresInSeconds": "21540",
                "formats": [{"itag": 1, "url": "%s/media/%s.wav" % (self.origin, vid), "mimeType": "audio/wav",
                             "bitrate": 128000, "averageBitrate": 128000, "contentLength": str(size),
                             "audioSampleRate": "8000", "audioChannels": 1,
                             "approxDurationMs": str(m["seconds"] * 1000)}]}}

    def create_playlist(self, body):
        cat = self.cat
        pid = "PLstandinCreated%04d" % cat.next_playlist
        cat.next_playlist += 1
        cat.playlists[pid] = {"id": pid, "title": body.get("title", "Playlist"), "author": "You", "owned": True,
                              "home": False, "tracks": [v for v in body.get("videoIds", []) if cat.media(v)]}
        return {"playlistId": pid}

    def edit_playlist(self, body):
        pl = self.cat.playlists.get((body.get("playlistId") or "").removeprefix("VL"))
        if pl is None:
            return None
        results = []
        for action in body.get("actions", []):
            kind = action.get("action")
            if kind == "ACTION_ADD_VIDEO":
                v = action.get("addedVideoId")
                if self.cat.media(v) and not (action.get("dedupeOption") == "DEDUPE_OPTION_SKIP" and v in pl["tracks"]):
                    pl["tracks"].append(v)
                    results.append({"videoId": v, "setVideoId": "%s.%d" % (v, len(pl["tracks"]) - 1)})
            elif kind == "ACTION_REMOVE_VIDEO":
                set_id = action.get("setVideoId") or ""
                v = action.get("removedVideoId")
                index = int(set_id.rsplit(".", 1)[1]) if "." in set_id and set_id.rsplit(".", 1)[1].isdigit() else -1
                if 0 <= index < len(pl["tracks"]) and pl["tracks"][index] == v:
                    del pl["tracks"][index]
                elif v in pl["tracks"]:
                    pl["tracks"].remove(v)
            elif kind == "ACTION_SET_PLAYLIST_NAME":
                pl["title"] = action.get("playlistName", pl["title"])
        return {"status": "STATUS_SUCCEEDED", "playlistEditResults": [
            {"playlistEditVideoAddedResultData": r} for r in results]}

    def delete_playlist(self, body):
        pid = (body.get("playlistId") or "").removeprefix("VL")
        if self.cat.playlists.pop(pid, None) is None:
            return None
        return {}

    def like(self, body, liked):
        v = (body.get("target") or {}).get("videoId")
        if not self.cat.media(v):
            return None
        if liked and v not in self.cat.liked:
            self.cat.liked.insert(0, v)
        if not liked and v in self.cat.liked:
            self.cat.liked.remove(v)
        return {}

    def account_menu(self, body):
        return {"actions": [{"openPopupAction": {"popup": {"multiPageMenuRenderer": {"header": {
            "activeAccountHeaderRenderer": {"accountName": self.text("Stand-in Listener"),
                                            "channelHandle": self.text("@standin"),
                                            "accountPhoto": self.thumb("account")}}}}}}]}

    def handle(self, endpoint, body):
        routes = {
            "search": self.search,
            "music/get_search_suggestions": self.suggestions,
            "browse": self.browse,
            "next": self.next,
            "player": self.player,
            "playlist/create": self.create_playlist,
            "browse/edit_playlist": self.edit_playlist,
            "playlist/delete": self.delete_playlist,
            "like/like": lambda b: self.like(b, True),
            "like/removelike": lambda b: self.like(b, False),
            "account/account_menu": self.account_menu,
        }
        fn = routes.get(endpoint)
        return None if fn is None else fn(body)


# ---------------------------------------------------------------- other services

def lrclib_record(cat, t):
    number = list(cat.tracks).index(t["videoId"]) + 1
    lrc = "\n".join("[%02d:%05.2f]%s" % (int(s // 60), s % 60, line) for s, line in t["lyrics"])
    return {"id": number, "trackName": t["title"], "artistName": cat.artist_name(t),
            "albumName": cat.album_title(t), "duration": float(t["seconds"]), "instrumental": False,
            "plainLyrics": "\n".join(line for _, line in t["lyrics"]), "syncedLyrics": lrc}


def lrclib(cat, path, query):
    title = query.get("track_name", "")
    artist = query.get("artist_name", "")
    hits = [t for t in cat.tracks.values() if t.get("lyrics")
            and words(t["title"]) == words(title) and (not artist or matches(artist, cat.artist_name(t)))]
    if path == "/api/search":
        return 200, [lrclib_record(cat, t) for t in hits]
    if path == "/api/get":
        duration = query.get("duration")
        hits = [t for t in hits if not duration or abs(t["seconds"] - float(duration)) <= 2]
        if hits:
            return 200, lrclib_record(cat, hits[0])
        return 404, {"code": 404, "name": "TrackNotFound", "message": "Failed to find specified track"}
    return 404, {"code": 404, "message": "Not found"}


def track_for_terms(cat, text):
    """The catalogue track whose title and artist words all appear in the search text."""
    have = set(words(text))
    best = None
    for t in cat.tracks.values():
        need = set(words(t["title"])) | set(words(cat.artist_name(t)))
        if need <= have and (best is None or len(need) > len(best[0])):
            best = (need, t)
    return best[1] if best else None


def itunes(cat, origin, query):
    t = track_for_terms(cat, query.get("term", ""))
    if t is None:
        return 200, {"resultCount": 0, "results": []}
    art = "%s/art/%s/100x100bb.png" % (origin, t["album"])
    return 200, {"resultCount": 1, "results": [{
        "wrapperType": "track", "kind": "song", "trackName": t["title"], "artistName": cat.artist_name(t),
        "collectionName": cat.album_title(t), "artworkUrl60": art.replace("100x100bb", "60x60bb"),
        "artworkUrl100": art, "primaryGenreName": cat.artists[t["artist"]]["tags"][0].title(),
        "trackTimeMillis": t["seconds"] * 1000}]}


def deezer(cat, origin, query):
    t = track_for_terms(cat, query.get("q", ""))
    if t is None:
        return 200, {"data": [], "total": 0}
    art = "%s/art/%s/" % (origin, t["album"])
    return 200, {"total": 1, "data": [{
        "title": t["title"], "duration": t["seconds"], "artist": {"name": cat.artist_name(t)},
        "album": {"title": cat.album_title(t), "cover": art + "120x120.png", "cover_medium": art + "250x250.png",
                  "cover_big": art + "500x500.png", "cover_xl": art + "1000x1000.png"}}]}


def spotify_id(video_id):
    """A catalogue track's Spotify id: 22 letters and digits, as Spotify's are."""
    return ("5standin" + video_id).ljust(22, "0")


def spotify_track(cat, video_id, added_at="2026-12-01T10:00:00Z"):
    t = cat.tracks[video_id]
    sid = spotify_id(video_id)
    return {"added_at": added_at, "track": {
        "id": sid, "name": t["title"], "artists": [{"id": t["artist"], "name": cat.artist_name(t)}],
        "album": {"id": t["album"], "name": cat.album_title(t)}, "duration_ms": t["seconds"] * 1000,
        "uri": "spotify:track:" + sid}}


def paged(origin, path, items, query):
    offset = int(query.get("offset", "0"))
    limit = int(query.get("limit", "20"))
    page = items[offset:offset + limit]
    nxt = None
    if offset + limit < len(items):
        nxt = "%s%s?%s" % (origin, path, urllib.parse.urlencode(dict(query, offset=offset + limit, limit=limit)))
    return {"items": page, "total": len(items), "offset": offset, "limit": limit, "next": nxt}


SEARCH_FILTER = r"(track|artist|album):(.+?)(?=\s+(?:track|artist|album):|$)"


def spotify_search(cat, origin, path, query):
    """The Web API's track search: each `track:`, `artist:` and `album:` filter and the plain words must match."""
    q = query.get("q", "")
    filters = re.findall(SEARCH_FILTER, q)
    rest = re.sub(SEARCH_FILTER, "", q)

    def fits(t):
        have = {"track": t["title"], "artist": cat.artist_name(t), "album": cat.album_title(t)}
        return all(matches(v, have[k]) for k, v in filters) and (not words(rest) or matches(rest, *have.values()))
    items = [spotify_track(cat, v)["track"] for v, t in cat.tracks.items() if fits(t)]
    return 200, {"tracks": paged(origin, path, items, query)}


def varint(n):
    out = b""
    while n > 0x7F:
        out += bytes([n & 0x7F | 0x80])
        n >>= 7
    return out + bytes([n])


def proto_fields(data):
    """The (field number, value) pairs of a protobuf message: a varint as an int, a length-delimited field as bytes."""
    i = 0
    while i < len(data):
        key, i = read_varint(data, i)
        value, i = read_varint(data, i)
        if key & 7 == 2:
            value, i = data[i:i + value], i + value
        yield key >> 3, value


def read_varint(data, i):
    n = shift = 0
    while True:
        b = data[i]
        n |= (b & 0x7F) << shift
        shift += 7
        i += 1
        if b < 0x80:
            return n, i


def proto_field(number, value):
    """A length-delimited protobuf field: a string or an embedded message."""
    value = value.encode("utf-8") if isinstance(value, str) else value
    return varint(number << 3 | 2) + varint(len(value)) + value


def canvases(cat, root, body):
    """A CanvasResponse (1: items) for a CanvasRequest (1: tracks, each 1: track URI): one item per catalogue
    track asked, its id (1), video URL (2), track URI (5) and artist (8: URI 1, name 2)."""
    out = b""
    for number, request in proto_fields(body):
        uri = next((v.decode("utf-8") for n, v in proto_fields(request) if n == 1), "") if number == 1 else ""
        video_id = cat.spotify_ids.get(uri.removeprefix("spotify:track:"))
        if video_id is None:
            continue
        t = cat.tracks[video_id]
        artist = proto_field(1, "spotify:artist:" + t["artist"]) + proto_field(2, cat.artist_name(t))
        out += proto_field(1, proto_field(1, "canvas-" + video_id) + proto_field(2, "%s/canvas/%s.mp4" % (root, video_id))
                           + proto_field(5, uri) + proto_field(8, artist))
    return out


def spotify(cat, origin, method, path, query, headers, body=b""):
    """Spotify below [origin]; artwork and Canvas videos come from the server root the origin sits under."""
    root = origin.rsplit("/spotify", 1)[0]
    sp = cat.data["spotify"]
    if path == "/get_access_token":
        cookie = headers.get("Cookie") or ""
        if "sp_dc=" not in cookie or not cookie.split("sp_dc=", 1)[1].split(";")[0].strip():
            return 200, {"accessToken": "anonymous", "isAnonymous": True, "clientId": "standin-client"}
        token = "standin-" + hashlib.sha1(cookie.encode()).hexdigest()[:16]
        cat.tokens.add(token)
        return 200, {"accessToken": token, "accessTokenExpirationTimestampMs": int(time.time() * 1000) + 3600_000,
                     "isAnonymous": False, "clientId": "standin-client"}
    if path == "/clienttoken":
        return 200, {"response_type": "RESPONSE_GRANTED_TOKEN_RESPONSE", "granted_token": {
            "token": "standin-client-token", "expires_after_seconds": 1209600, "refresh_after_seconds": 1000000}}
    canvas = path == "/canvaz-cache/v0/canvases" and method == "POST"
    if not path.startswith("/v1/") and not canvas:
        return 404, {"error": {"status": 404, "message": "Not found"}}
    auth = headers.get("Authorization") or ""
    if auth.removeprefix("Bearer ") not in cat.tokens:
        return 401, {"error": {"status": 401, "message": "The access token expired"}}
    if canvas:
        return 200, canvases(cat, root, body)
    api = path[3:]
    if api == "/search":
        return spotify_search(cat, origin, path, query)
    if api == "/me/playlists":
        items = [{"id": p["id"], "name": p["name"], "description": p["description"],
                  "images": [{"url": "%s/art/%s/300x300.png" % (root, p["id"])}],
                  "tracks": {"total": len(p["tracks"])}} for p in sp["playlists"]]
        return 200, paged(origin, path, items, query)
    if api == "/me/tracks":
        if method == "GET":
            return 200, paged(origin, path, [spotify_track(cat, v, at) for v, at in cat.spotify_liked], query)
        ids = query.get("ids", "").split(",")
        cat.spotify_liked = [(v, at) for v, at in cat.spotify_liked if spotify_id(v) not in ids]
        if method == "PUT":
            now = time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime())
            cat.spotify_liked[:0] = [(cat.spotify_ids[i], now) for i in ids if i in cat.spotify_ids]
        return 200, {}
    m = re.fullmatch(r"/playlists/([A-Za-z0-9]+)(/tracks)?", api)
    if m:
        pl = next((p for p in sp["playlists"] if p["id"] == m.group(1)), None)
        if pl is None:
            return 404, {"error": {"status": 404, "message": "Resource not found"}}
        if m.group(2):
            return 200, paged(origin, path, [spotify_track(cat, v) for v in pl["tracks"]], query)
        return 200, {"id": pl["id"], "name": pl["name"], "description": pl["description"]}
    return 404, {"error": {"status": 404, "message": "Service not found"}}


def apple_page(cat, path):
    m = re.fullmatch(r"/([a-z]{2})/playlist/(?:[^/]+/)?(pl\.[A-Za-z0-9._-]+)", path)
    pl = m and next((p for p in cat.data["appleMusic"] if p["id"] == m.group(2)), None)
    if not pl:
        return None
    ld = {"@context": "https://schema.org", "@type": "MusicPlaylist", "name": pl["title"],
          "track": [{"@type": "MusicRecording", "name": t["title"], "byArtist": {"@type": "MusicGroup", "name": t["artist"]},
                     "inAlbum": {"@type": "MusicAlbum", "name": t["album"]}} for t in pl["tracks"]]}
    server = {"data": [{"sections": [{"items": [{"title": t["title"], "artistName": t["artist"], "albumName": t["album"]}
                                                for t in pl["tracks"]]}]}]}
    return ("<!DOCTYPE html><html><head><meta property=\"og:title\" content=\"%s on Apple Music\">"
            "<script type=\"application/ld+json\">%s</script></head><body>"
            "<script type=\"application/json\" id=\"serialized-server-data\">%s</script></body></html>"
            % (html.escape(pl["title"]), json.dumps(ld), json.dumps(server)))


# ---------------------------------------------------------------- HTTP

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    cat = None

    def origin(self):
        return "http://%s" % (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port)

    def send(self, code, body, ctype="application/json; charset=utf-8", extra=None):
        if not isinstance(body, (bytes, bytearray)):
            body = (json.dumps(body) if not isinstance(body, str) else body).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for k, v in (extra or {}).items():
            self.send_header(k, v)
        self.end_headers()
        if self.command != "HEAD":
            try:
                self.wfile.write(body)
            except (BrokenPipeError, ConnectionResetError):
                pass  # the player closed a stream it had read enough of

    def media(self, name):
        vid = name.removesuffix(".wav")
        m = self.cat.media(vid)
        if m is None:
            return self.send(404, {"error": "no such video"})
        data = MEDIA_CACHE.get(vid)
        if data is None:
            data = MEDIA_CACHE[vid] = wav_tone(m["seconds"], m.get("tone", 440))
        return self.send_ranged(data, "audio/wav")

    def send_ranged(self, data, ctype):
        """A file, or the part of it the player's Range header asks for."""
        rng = re.fullmatch(r"bytes=(\d+)-(\d*)", self.headers.get("Range") or "")
        if rng:
            start = int(rng.group(1))
            end = min(int(rng.group(2)) if rng.group(2) else len(data) - 1, len(data) - 1)
            return self.send(206, data[start:end + 1], ctype,
                             {"Content-Range": "bytes %d-%d/%d" % (start, end, len(data)), "Accept-Ranges": "bytes"})
        return self.send(200, data, ctype, {"Accept-Ranges": "bytes"})

    def route(self, method):
        url = urllib.parse.urlsplit(self.path)
        path = url.path
        query = dict(urllib.parse.parse_qsl(url.query))
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        with LOCK:
            if path.startswith("/youtubei/v1/"):
                try:
                    body = json.loads(raw or b"{}")
                except ValueError:
                    return self.send(400, {"error": {"code": 400, "message": "Invalid JSON payload"}})
                if method == "HEAD" or method == "GET":
                    return self.send(200, b"", "text/plain")
                answer = InnerTube(self.cat, self.origin()).handle(path[len("/youtubei/v1/"):], body)
                if answer is None:
                    return self.send(404, {"error": {"code": 404, "message": "Requested entity was not found.",
                                                     "status": "NOT_FOUND"}})
                return self.send(200, answer)
            if path in ("/", ""):
                # The music site's page, which the app reads its web client version from.
                page = ('<html><head><script>ytcfg.set({"INNERTUBE_API_KEY":"standin-key",'
                        '"INNERTUBE_CLIENT_VERSION":"1.20261201.01.00","VISITOR_DATA":"standinVisitor"});'
                        '</script></head><body>music stand-in</body></html>')
                return self.send(200, page, "text/html; charset=utf-8")
            if path.startswith("/media/"):
                return self.media(path[len("/media/"):])
            if path.startswith("/art/"):
                key = urllib.parse.unquote(path[len("/art/"):].split("/")[0])
                return self.send(200, png_solid(key), "image/png")
            if path.startswith("/lrclib/"):
                code, body = lrclib(self.cat, path[len("/lrclib"):], query)
                return self.send(code, body)
            if path == "/itunes/search":
                return self.send(*itunes(self.cat, self.origin(), query))
            if path == "/deezer/search":
                return self.send(*deezer(self.cat, self.origin(), query))
            if path.startswith("/spotify/"):
                code, body = spotify(self.cat, self.origin() + "/spotify", method, path[len("/spotify"):],
                                     query, self.headers, raw)
                return self.send(code, body, *(("application/protobuf",) if isinstance(body, bytes) else ()))
            if path.startswith("/canvas/") and path[len("/canvas/"):].removesuffix(".mp4") in self.cat.tracks:
                with open(CANVAS_FILE, "rb") as f:
                    return self.send_ranged(f.read(), "video/mp4")
            if path.startswith("/applemusic/"):
                page = apple_page(self.cat, path[len("/applemusic"):])
                if page is None:
                    return self.send(404, "<html><body>Not found</body></html>", "text/html; charset=utf-8")
                return self.send(200, page, "text/html; charset=utf-8")
        return self.send(404, {"error": "not found", "path": path})

    def do_GET(self):
        self.route("GET")

    def do_HEAD(self):
        self.route("HEAD")

    def do_POST(self):
        self.route("POST")

    def do_PUT(self):
        self.route("PUT")

    def do_DELETE(self):
        self.route("DELETE")

    def log_message(self, fmt, *args):
        sys.stderr.write("music-standin %s\n" % (fmt % args))


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8791
    Handler.cat = Catalogue(DATA_FILE)
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    base = "http://127.0.0.1:%d" % port
    print("music stand-in on %s; start the app with:" % base)
    print(" ".join([
        "-Dlastwave.innertube.url=%s/youtubei/v1/" % base,
        "-Dlastwave.lrclib.url=%s/lrclib" % base,
        "-Dlastwave.itunes.url=%s/itunes/search" % base,
        "-Dlastwave.deezer.url=%s/deezer/search" % base,
        "-Dlastwave.spotify.url=%s/spotify" % base,
        "-Dlastwave.applemusic.url=%s/applemusic" % base,
    ]), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
