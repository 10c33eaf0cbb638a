#!/usr/bin/env python3
# Stand-in for Last.fm, which cannot be reached here: its web service 2.0 (ws.audioscrobbler.com/2.0/,
# the calls LastFmApiService and the repositories make, answered in Last.fm's JSON shapes) and its web
# sign-in page (www.last.fm/api/auth/, whose "Allow" link hands a token back through
# lastwave://auth-callback). Every answer is computed from the data file (users, friends, scrobbles)
# and the music stand-in's catalogue (music_standin.DATA_FILE: artists with tags and similar artists,
# albums, tracks), which the data file's tracks are named from; scrobbles, now playing and loves are
# kept in memory and written to a state file that the next start reads again. Python 3 standard
# library only.
#
#   python3 stubs/lastfm_standin.py [PORT] [--data FILE] [--state FILE]
#
# PORT defaults to 8790 (on 127.0.0.1); --data to stubs/lastfm_data.json; --state to
# target/lastfm_state.json (delete it to start again from the data file).
import hashlib
import html
import json
import math
import os
import secrets
import struct
import sys
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, quote, urlencode, urlsplit

from music_standin import DATA_FILE as CATALOGUE_FILE, Catalogue

HERE = os.path.dirname(os.path.abspath(__file__))
PERIOD_DAYS = {"7day": 7, "1month": 30, "3month": 90, "6month": 180, "12month": 365}
IMAGE_SIZES = [("small", 34), ("medium", 64), ("large", 174), ("extralarge", 300)]
NOW_PLAYING_DEFAULT_SECONDS = 300


class LastFmError(Exception):
    def __init__(self, code, message, status=400):
        super().__init__(message)
        self.code, self.message, self.status = code, message, status


def key(text):
    return (text or "").strip().lower()


def day_text(uts):
    return time.strftime("%d %b %Y, %H:%M", time.gmtime(uts))


class Store:
    """The data file plus what the app wrote (scrobbles, now playing, loves, tokens, sessions)."""

    def __init__(self, data_path, state_path):
        self.state_path = state_path
        self.lock = threading.Lock()
        path = state_path if os.path.exists(state_path) else data_path
        with open(path, encoding="utf-8") as f:
            self.data = json.load(f)
        self.catalogue = Catalogue(CATALOGUE_FILE)
        self.data.update(self.catalogue_entries())
        self.data.setdefault("scrobbles", [])
        for u in self.data["users"]:  # the data file names each track by its catalogue videoId
            u["loved"] = [l if isinstance(l, dict) else self.named(*l) for l in u.get("loved", [])]
            if isinstance(u.get("now_playing"), str):
                u["now_playing"] = self.named(u["now_playing"])
            self.data["scrobbles"] += [dict(self.named(v, date), user=u["name"]) for v, date in u.pop("scrobbles", [])]
        self.data["scrobbles"].sort(key=lambda s: -s["date"])
        self.data.setdefault("tokens", {})
        self.data.setdefault("sessions", {})
        self.users = {key(u["name"]): u for u in self.data["users"]}
        self.artists = {key(a["name"]): a for a in self.data["artists"]}
        self.albums = {(key(a["artist"]), key(a["title"])): a for a in self.data["albums"]}
        self.secrets = {a["api_key"]: a["secret"] for a in self.data.get("apps", [])}

    def catalogue_entries(self):
        """The catalogue's artists (tags, similar artists, bio) and albums (tracks with seconds) as Last.fm knows them."""
        cat = self.catalogue
        artists = [{"name": a["name"], "tags": a["tags"], "similar": [cat.artists[s]["name"] for s in a["similar"]],
                    "bio": a["bio"]} for a in cat.artists.values()]
        albums = [{"artist": cat.artists[al["artist"]]["name"], "title": al["title"], "published": al["year"],
                   "tags": cat.artists[al["artist"]]["tags"][:1], "summary": al["description"],
                   "tracks": [[cat.tracks[v]["title"], cat.tracks[v]["seconds"]] for v in al["tracks"]]}
                  for al in cat.albums.values()]
        return {"artists": artists, "albums": albums}

    def named(self, video_id, date=None):
        """A catalogue track by artist, title and album, as scrobbles name it."""
        t = self.catalogue.tracks[video_id]
        out = {"artist": self.catalogue.artist_name(t), "track": t["title"], "album": self.catalogue.album_title(t)}
        return out if date is None else dict(out, date=date)

    def save(self):
        os.makedirs(os.path.dirname(os.path.abspath(self.state_path)), exist_ok=True)
        tmp = self.state_path + ".tmp"
        with open(tmp, "w", encoding="utf-8") as f:
            json.dump(self.data, f, ensure_ascii=False, indent=1)
        os.replace(tmp, self.state_path)

    # ---- lookups -------------------------------------------------------------------------

    def user(self, name):
        u = self.users.get(key(name))
        if u is None:
            raise LastFmError(6, "User not found")
        return u

    def scrobbles(self, user=None, period="overall"):
        days = PERIOD_DAYS.get(period)
        since = time.time() - days * 86400 if days else 0
        return [s for s in self.data["scrobbles"]
                if (user is None or key(s["user"]) == key(user["name"])) and s["date"] >= since]

    def artist_name(self, name):
        """The artist's own spelling (autocorrect is case-insensitive here), or None when unknown."""
        a = self.artists.get(key(name))
        if a:
            return a["name"]
        for s in self.data["scrobbles"]:
            if key(s["artist"]) == key(name):
                return s["artist"]
        for al in self.data["albums"]:
            if key(al["artist"]) == key(name):
                return al["artist"]
        return None

    def known_artist(self, name):
        found = self.artist_name(name)
        if found is None:
            raise LastFmError(6, "The artist you supplied could not be found")
        return found

    def tags_of(self, artist):
        return self.artists.get(key(artist), {}).get("tags", [])

    def album_of(self, artist, track):
        for al in self.data["albums"]:
            if key(al["artist"]) == key(artist) and any(key(t[0]) == key(track) for t in al["tracks"]):
                return al
        for s in self.data["scrobbles"]:
            if key(s["artist"]) == key(artist) and key(s["track"]) == key(track) and s.get("album"):
                return self.albums.get((key(artist), key(s["album"]))) or {"artist": artist, "title": s["album"], "tracks": []}
        return None

    def duration_of(self, artist, track):
        al = self.album_of(artist, track)
        for t in (al or {}).get("tracks", []):
            if key(t[0]) == key(track):
                return t[1]
        return 0

    def tracks(self):
        """Every (artist, track) the data knows, with its name as written first."""
        seen = {}
        for al in self.data["albums"]:
            for t in al["tracks"]:
                seen.setdefault((key(al["artist"]), key(t[0])), (al["artist"], t[0]))
        for s in self.data["scrobbles"]:
            seen.setdefault((key(s["artist"]), key(s["track"])), (s["artist"], s["track"]))
        return seen

    def track_name(self, artist, track):
        found = self.tracks().get((key(artist), key(track)))
        if found is None:
            raise LastFmError(6, "Track not found")
        return found

    def similar(self, artist):
        """Similar artists with a match: the listed ones first, scored by the tags they share."""
        mine = set(map(key, self.tags_of(artist)))
        out = []
        for i, other in enumerate(self.artists.get(key(artist), {}).get("similar", [])):
            theirs = set(map(key, self.tags_of(other)))
            shared = len(mine & theirs) / max(1, len(mine | theirs))
            out.append((other, round(min(1.0, 0.35 + 0.65 * shared - 0.03 * i), 6)))
        return sorted(out, key=lambda p: -p[1])

    def track_counts(self, scrobbles):
        counts = {}
        for s in scrobbles:
            k = (key(s["artist"]), key(s["track"]))
            c = counts.setdefault(k, [s["artist"], s["track"], 0, set()])
            c[2] += 1
            c[3].add(key(s["user"]))
        return counts

    def artist_tracks(self, artist):
        """The artist's tracks by all users' plays, then the album tracks nobody played yet."""
        counts = self.track_counts(s for s in self.data["scrobbles"] if key(s["artist"]) == key(artist))
        ranked = sorted(counts.values(), key=lambda c: (-c[2], key(c[1])))
        played = {key(c[1]) for c in ranked}
        for al in self.data["albums"]:
            if key(al["artist"]) == key(artist):
                for t in al["tracks"]:
                    if key(t[0]) not in played:
                        played.add(key(t[0]))
                        ranked.append([al["artist"], t[0], 0, set()])
        return ranked

    def loved(self, user, artist, track):
        return any(key(l["artist"]) == key(artist) and key(l["track"]) == key(track) for l in user.get("loved", []))

    def now_playing(self, user):
        np = user.get("now_playing")
        if np and np.get("until", math.inf) > time.time():
            return np
        return None


class Api:
    def __init__(self, store, base):
        self.store, self.base = store, base

    # ---- shapes --------------------------------------------------------------------------

    def image(self, kind, name):
        h = hashlib.md5(f"{kind}:{key(name)}".encode()).hexdigest()[:16]
        return [{"#text": f"{self.base}/i/{px}/{h}.png", "size": size} for size, px in IMAGE_SIZES]

    def url(self, *parts):
        return "https://www.last.fm/music/" + "/".join(quote(p.replace(" ", "+"), safe="+") for p in parts)

    def artist_ref(self, name):
        return {"url": self.url(name), "name": name, "mbid": ""}

    @staticmethod
    def page_of(items, params, default_limit=50):
        limit = max(1, int(params.get("limit") or default_limit))
        page = max(1, int(params.get("page") or 1))
        total = len(items)
        attr = {"page": str(page), "perPage": str(limit),
                "totalPages": str(max(1, math.ceil(total / limit)) if total else 0), "total": str(total)}
        return items[(page - 1) * limit: page * limit], attr, (page - 1) * limit

    def listeners(self, artist, track=None):
        return {key(s["user"]) for s in self.store.data["scrobbles"]
                if key(s["artist"]) == key(artist) and (track is None or key(s["track"]) == key(track))}

    def plays(self, artist, track=None, user=None):
        return sum(1 for s in self.store.data["scrobbles"]
                   if key(s["artist"]) == key(artist) and (track is None or key(s["track"]) == key(track))
                   and (user is None or key(s["user"]) == key(user)))

    def tag_list(self, names):
        return [{"name": t, "url": "https://www.last.fm/tag/" + quote(t)} for t in names]

    def counted_tags(self, names):
        return [{"count": max(1, 100 - 100 * i // max(1, len(names))), "name": t,
                 "url": "https://www.last.fm/tag/" + quote(t)} for i, t in enumerate(names)]

    # ---- auth ----------------------------------------------------------------------------

    def auth_getsession(self, p):
        token = p.get("token") or ""
        entry = self.store.data["tokens"].get(token)
        if entry is None:
            raise LastFmError(4, "Invalid authentication token supplied", 403)
        if not entry.get("user"):
            raise LastFmError(14, "Unauthorized Token - This token has not been authorized", 403)
        del self.store.data["tokens"][token]
        sk = secrets.token_hex(16)
        self.store.data["sessions"][sk] = entry["user"]
        self.store.save()
        return {"session": {"name": entry["user"], "key": sk, "subscriber": 0}}

    def session_user(self, p):
        name = self.store.data["sessions"].get(p.get("sk") or "")
        if name is None:
            raise LastFmError(9, "Invalid session key - Please re-authenticate", 403)
        return self.store.user(name)

    # ---- user ----------------------------------------------------------------------------

    def user_json(self, u):
        mine = self.store.scrobbles(u)
        return {
            "name": u["name"], "age": "0", "subscriber": "1" if u.get("subscriber") else "0",
            "realname": u.get("realname", ""), "bootstrap": "0", "playcount": str(len(mine)),
            "artist_count": str(len({key(s["artist"]) for s in mine})),
            "track_count": str(len({(key(s["artist"]), key(s["track"])) for s in mine})),
            "album_count": str(len({(key(s["artist"]), key(s.get("album", ""))) for s in mine if s.get("album")})),
            "playlists": "0", "image": self.image("user", u["name"]), "registered": {
                "unixtime": str(u.get("registered", 0)), "#text": u.get("registered", 0)},
            "country": u.get("country", "None"), "gender": "n", "url": "https://www.last.fm/user/" + u["name"],
            "type": "subscriber" if u.get("subscriber") else "user",
        }

    def user_getinfo(self, p):
        u = self.store.user(p["user"]) if p.get("user") else self.session_user(p)
        return {"user": self.user_json(u)}

    def user_getfriends(self, p):
        u = self.store.user(p.get("user"))
        names = list(u.get("friends", []))
        for other in self.store.data["users"]:  # friendship goes both ways
            if any(key(f) == key(u["name"]) for f in other.get("friends", [])) and other["name"] not in names:
                names.append(other["name"])
        friends = [self.store.user(n) for n in names if key(n) in self.store.users]
        items, attr, _ = self.page_of(friends, p)
        attr["user"] = u["name"]
        return {"friends": {"user": [self.user_json(f) for f in items], "@attr": attr}}

    def user_getrecenttracks(self, p):
        u = self.store.user(p.get("user"))
        since, until = int(p.get("from") or 0), int(p.get("to") or 2 ** 40)
        mine = [s for s in self.store.scrobbles(u) if since <= s["date"] <= until]
        mine.sort(key=lambda s: -s["date"])
        items, attr, _ = self.page_of(mine, p, 50)
        attr["user"] = u["name"]
        extended = p.get("extended") == "1"
        tracks = [self.recent_json(u, s, extended) for s in items]
        np = self.store.now_playing(u)
        if np:
            entry = self.recent_json(u, np, extended)
            entry["@attr"] = {"nowplaying": "true"}
            tracks.insert(0, entry)
        return {"recenttracks": {"track": tracks, "@attr": attr}}

    def recent_json(self, u, s, extended):
        album = s.get("album") or ""
        art = self.image("album", f'{s["artist"]}/{album}') if album else self.image("track", f'{s["artist"]}/{s["track"]}')
        artist = ({"url": self.url(s["artist"]), "name": s["artist"], "image": self.image("artist", s["artist"]), "mbid": ""}
                  if extended else {"mbid": "", "#text": s["artist"]})
        out = {"artist": artist, "streamable": "0", "image": art, "mbid": "",
               "album": {"mbid": "", "#text": album}, "name": s["track"], "url": self.url(s["artist"], "_", s["track"])}
        if "date" in s:
            out["date"] = {"uts": str(s["date"]), "#text": day_text(s["date"])}
        if extended:
            out["loved"] = "1" if self.store.loved(u, s["artist"], s["track"]) else "0"
        return out

    def top_lists(self, p):
        u = self.store.user(p.get("user"))
        return u, self.store.scrobbles(u, p.get("period") or "overall")

    def ranked(self, p, groups, shape, list_name, item_name, u):
        items = sorted(groups.values(), key=lambda g: (-g["count"], key(g["name"])))
        page, attr, offset = self.page_of(items, p)
        attr["user"] = u["name"]
        out = []
        for i, g in enumerate(page):
            entry = shape(g)
            entry["playcount"] = str(g["count"])
            entry["@attr"] = {"rank": str(offset + i + 1)}
            out.append(entry)
        return {list_name: {item_name: out, "@attr": attr}}

    @staticmethod
    def group(scrobbles, by):
        groups = {}
        for s in scrobbles:
            k = by(s)
            if k is None:
                continue
            g = groups.setdefault(tuple(map(key, k)), {"name": k[-1], "artist": k[0], "count": 0})
            g["count"] += 1
        return groups

    def user_gettopartists(self, p):
        u, mine = self.top_lists(p)
        return self.ranked(p, self.group(mine, lambda s: (s["artist"],)), lambda g: {
            "streamable": "0", "image": self.image("artist", g["name"]), "mbid": "",
            "url": self.url(g["name"]), "name": g["name"]}, "topartists", "artist", u)

    def user_gettopalbums(self, p):
        u, mine = self.top_lists(p)
        return self.ranked(p, self.group(mine, lambda s: (s["artist"], s["album"]) if s.get("album") else None), lambda g: {
            "artist": self.artist_ref(g["artist"]), "image": self.image("album", f'{g["artist"]}/{g["name"]}'),
            "mbid": "", "url": self.url(g["artist"], g["name"]), "name": g["name"]}, "topalbums", "album", u)

    def user_gettoptracks(self, p):
        u, mine = self.top_lists(p)
        return self.ranked(p, self.group(mine, lambda s: (s["artist"], s["track"])), lambda g: {
            "streamable": {"fulltrack": "0", "#text": "0"}, "mbid": "", "name": g["name"],
            "image": self.track_image(g["artist"], g["name"]), "artist": self.artist_ref(g["artist"]),
            "url": self.url(g["artist"], "_", g["name"]), "duration": str(self.store.duration_of(g["artist"], g["name"]))},
            "toptracks", "track", u)

    def user_gettoptags(self, p):
        u = self.store.user(p.get("user"))
        weights = {}
        for s in self.store.scrobbles(u):
            for i, t in enumerate(self.store.tags_of(s["artist"])):
                w = weights.setdefault(key(t), [t, 0])
                w[1] += 3 - min(i, 2)
        tags = sorted(weights.values(), key=lambda w: (-w[1], w[0]))[: int(p.get("limit") or 50)]
        return {"toptags": {"tag": [{"name": t, "count": c, "url": "https://www.last.fm/tag/" + quote(t)} for t, c in tags],
                            "@attr": {"user": u["name"]}}}

    def track_image(self, artist, track):
        al = self.store.album_of(artist, track)
        return self.image("album", f'{al["artist"]}/{al["title"]}') if al else self.image("track", f"{artist}/{track}")

    # ---- artist --------------------------------------------------------------------------

    def artist_getinfo(self, p):
        name = self.store.known_artist(p.get("artist"))
        a = self.store.artists.get(key(name), {})
        stats = {"listeners": str(len(self.listeners(name))), "playcount": str(self.plays(name))}
        if p.get("username") and key(p["username"]) in self.store.users:
            stats["userplaycount"] = str(self.plays(name, user=p["username"]))
        bio = a.get("bio", "")
        link = f'<a href="{self.url(name)}">Read more on Last.fm</a>'
        return {"artist": {
            "name": name, "mbid": "", "url": self.url(name), "image": self.image("artist", name),
            "streamable": "0", "ontour": "0", "stats": stats,
            "similar": {"artist": [{"name": n, "url": self.url(n), "image": self.image("artist", n)}
                                   for n, _ in self.store.similar(name)[:5]]},
            "tags": {"tag": self.tag_list(a.get("tags", [])[:5])},
            "bio": {"links": {"link": {"#text": "", "rel": "original", "href": self.url(name, "+wiki")}},
                    "published": "01 Jan 2024, 00:00", "summary": f"{bio} {link}", "content": f"{bio} {link}"},
        }}

    def artist_getsimilar(self, p):
        name = self.store.known_artist(p.get("artist"))
        similar = self.store.similar(name)[: int(p.get("limit") or 100)]
        return {"similarartists": {"artist": [
            {"name": n, "mbid": "", "match": str(m), "url": self.url(n), "image": self.image("artist", n), "streamable": "0"}
            for n, m in similar], "@attr": {"artist": name}}}

    def artist_gettoptracks(self, p):
        name = self.store.known_artist(p.get("artist"))
        items, attr, offset = self.page_of(self.store.artist_tracks(name), p)
        attr["artist"] = name
        return {"toptracks": {"track": [{
            "name": t, "playcount": str(c), "listeners": str(len(users)), "mbid": "", "url": self.url(a, "_", t),
            "streamable": "0", "artist": self.artist_ref(a), "image": self.track_image(a, t),
            "@attr": {"rank": str(offset + i + 1)}} for i, (a, t, c, users) in enumerate(items)], "@attr": attr}}

    def artist_gettoptags(self, p):
        name = self.store.known_artist(p.get("artist"))
        tags = self.counted_tags(self.store.tags_of(name))
        return {"toptags": {"tag": tags[: int(p.get("limit") or 100)], "@attr": {"artist": name}}}

    def artist_search(self, p):
        q = key(p.get("artist"))
        names = sorted({a for a, _ in self.store.tracks().values()} | {a["name"] for a in self.store.data["artists"]},
                       key=lambda n: (not key(n).startswith(q), -len(self.listeners(n)), key(n)))
        hits = [n for n in names if q and q in key(n)]
        items, attr, offset = self.page_of(hits, p, 30)
        return {"results": {
            "opensearch:Query": {"#text": "", "role": "request", "searchTerms": p.get("artist", ""), "startPage": attr["page"]},
            "opensearch:totalResults": attr["total"], "opensearch:startIndex": str(offset),
            "opensearch:itemsPerPage": attr["perPage"],
            "artistmatches": {"artist": [{"name": n, "listeners": str(len(self.listeners(n))), "mbid": "",
                                          "url": self.url(n), "streamable": "0", "image": self.image("artist", n)} for n in items]},
            "@attr": {"for": p.get("artist", "")}}}

    # ---- album and track -----------------------------------------------------------------

    def album_getinfo(self, p):
        al = self.store.albums.get((key(p.get("artist")), key(p.get("album"))))
        if al is None:
            raise LastFmError(6, "Album not found")
        artist, title = al["artist"], al["title"]
        plays = [s for s in self.store.data["scrobbles"] if key(s["artist"]) == key(artist) and key(s.get("album")) == key(title)]
        out = {
            "artist": artist, "mbid": "", "name": title, "url": self.url(artist, title),
            "image": self.image("album", f"{artist}/{title}"), "tags": {"tag": self.tag_list(al.get("tags", []))},
            "listeners": str(len({key(s["user"]) for s in plays})), "playcount": str(len(plays)),
            "tracks": {"track": [{"streamable": {"fulltrack": "0", "#text": "0"}, "duration": d, "url": self.url(artist, title, t),
                                  "name": t, "@attr": {"rank": i + 1}, "artist": self.artist_ref(artist)}
                                 for i, (t, d) in enumerate(al["tracks"])]},
            "wiki": {"published": al.get("published", ""), "summary": al.get("summary", ""), "content": al.get("summary", "")},
        }
        if p.get("username") and key(p["username"]) in self.store.users:
            out["userplaycount"] = sum(1 for s in plays if key(s["user"]) == key(p["username"]))
        return {"album": out}

    def track_getinfo(self, p):
        artist, track = self.store.track_name(p.get("artist"), p.get("track"))
        al = self.store.album_of(artist, track)
        out = {
            "name": track, "mbid": "", "url": self.url(artist, "_", track),
            "duration": str(self.store.duration_of(artist, track) * 1000),
            "streamable": {"#text": "0", "fulltrack": "0"}, "listeners": str(len(self.listeners(artist, track))),
            "playcount": str(self.plays(artist, track)), "artist": self.artist_ref(artist),
            "toptags": {"tag": self.tag_list((al or {}).get("tags") or self.store.tags_of(artist)[:2])},
        }
        if al:
            pos = next((i + 1 for i, t in enumerate(al["tracks"]) if key(t[0]) == key(track)), 1)
            out["album"] = {"artist": al["artist"], "title": al["title"], "mbid": "", "url": self.url(al["artist"], al["title"]),
                            "image": self.image("album", f'{al["artist"]}/{al["title"]}'), "@attr": {"position": str(pos)}}
        if p.get("username") and key(p["username"]) in self.store.users:
            u = self.store.user(p["username"])
            out["userplaycount"] = str(self.plays(artist, track, u["name"]))
            out["userloved"] = "1" if self.store.loved(u, artist, track) else "0"
        return {"track": out}

    def track_gettoptags(self, p):
        artist, track = self.store.track_name(p.get("artist"), p.get("track"))
        al = self.store.album_of(artist, track)
        return {"toptags": {"tag": self.counted_tags((al or {}).get("tags", [])), "@attr": {"artist": artist, "track": track}}}

    def track_getsimilar(self, p):
        """The top tracks of the similar artists, the closest artist first, two of each in turn."""
        artist, track = self.store.track_name(p.get("artist"), p.get("track"))
        pools = [(m, self.store.artist_tracks(n)) for n, m in self.store.similar(artist)]
        own = [t for t in self.store.artist_tracks(artist) if key(t[1]) != key(track)]
        pools.append((0.3, own))
        out, depth = [], 0
        while any(len(ts) > depth for _, ts in pools):
            for m, ts in pools:
                for a, t, c, _ in ts[depth: depth + 2]:
                    out.append({"name": t, "playcount": c, "mbid": "", "match": round(m * (0.97 ** depth), 6),
                                "url": self.url(a, "_", t), "streamable": {"#text": "0", "fulltrack": "0"},
                                "duration": self.store.duration_of(a, t), "artist": self.artist_ref(a),
                                "image": self.track_image(a, t)})
            depth += 2
        out.sort(key=lambda e: -e["match"])
        return {"similartracks": {"track": out[: int(p.get("limit") or 100)], "@attr": {"artist": artist}}}

    def track_search(self, p):
        q, qa = key(p.get("track")), key(p.get("artist"))
        hits = [(a, t) for a, t in self.store.tracks().values() if q and q in key(t) and (not qa or qa in key(a))]
        hits.sort(key=lambda h: (-len(self.listeners(*h)), key(h[1])))
        items, attr, offset = self.page_of(hits, p, 30)
        return {"results": {
            "opensearch:Query": {"#text": "", "role": "request", "startPage": attr["page"]},
            "opensearch:totalResults": attr["total"], "opensearch:startIndex": str(offset),
            "opensearch:itemsPerPage": attr["perPage"],
            "trackmatches": {"track": [{"name": t, "artist": a, "url": self.url(a, "_", t), "streamable": "0",
                                        "listeners": str(len(self.listeners(a, t))), "image": self.track_image(a, t), "mbid": ""}
                                       for a, t in items]},
            "@attr": {}}}

    # ---- tags and charts -----------------------------------------------------------------

    def tagged_artists(self, tag):
        t = key(tag)
        names = [a["name"] for a in self.store.data["artists"] if t in map(key, a.get("tags", []))]
        return sorted(names, key=lambda n: (-self.plays(n), key(n)))

    def tag_gettoptracks(self, p):
        tag = p.get("tag") or ""
        tracks = []
        for name in self.tagged_artists(tag):
            tracks += self.store.artist_tracks(name)
        for al in self.store.data["albums"]:  # albums tagged on their own
            if key(tag) in map(key, al.get("tags", [])) and key(al["artist"]) not in map(key, self.tagged_artists(tag)):
                tracks += [[al["artist"], t, self.plays(al["artist"], t), set()] for t, _ in al["tracks"]]
        tracks.sort(key=lambda c: -c[2])
        items, attr, offset = self.page_of(tracks, p)
        attr["tag"] = tag
        return {"tracks": {"track": [{
            "name": t, "duration": str(self.store.duration_of(a, t)), "mbid": "", "url": self.url(a, "_", t),
            "streamable": {"#text": "0", "fulltrack": "0"}, "artist": self.artist_ref(a), "image": self.track_image(a, t),
            "@attr": {"rank": str(offset + i + 1)}} for i, (a, t, c, _) in enumerate(items)], "@attr": attr}}

    def tag_gettopartists(self, p):
        tag = p.get("tag") or ""
        items, attr, offset = self.page_of(self.tagged_artists(tag), p)
        attr["tag"] = tag
        return {"topartists": {"artist": [{
            "name": n, "mbid": "", "url": self.url(n), "streamable": "0", "image": self.image("artist", n),
            "@attr": {"rank": str(offset + i + 1)}} for i, n in enumerate(items)], "@attr": attr}}

    def chart_gettoptracks(self, p):
        counts = sorted(self.store.track_counts(self.store.data["scrobbles"]).values(), key=lambda c: (-c[2], key(c[1])))
        items, attr, _ = self.page_of(counts, p)
        return {"tracks": {"track": [{
            "name": t, "duration": str(self.store.duration_of(a, t)), "playcount": str(c), "listeners": str(len(users)),
            "mbid": "", "url": self.url(a, "_", t), "streamable": {"#text": "0", "fulltrack": "0"},
            "artist": self.artist_ref(a), "image": self.track_image(a, t)} for a, t, c, users in items], "@attr": attr}}

    def chart_gettopartists(self, p):
        groups = self.group(self.store.data["scrobbles"], lambda s: (s["artist"],))
        ranked = sorted(groups.values(), key=lambda g: (-g["count"], key(g["name"])))
        items, attr, _ = self.page_of(ranked, p)
        return {"artists": {"artist": [{
            "name": g["name"], "playcount": str(g["count"]), "listeners": str(len(self.listeners(g["name"]))), "mbid": "",
            "url": self.url(g["name"]), "streamable": "0", "image": self.image("artist", g["name"])} for g in items], "@attr": attr}}

    # ---- writes (signed, with a session key) ---------------------------------------------

    def track_scrobble(self, p):
        u = self.session_user(p)
        batch = [(p["artist"], p["track"], p.get("timestamp"), p.get("album", ""))] if "artist" in p else [
            (p[f"artist[{i}]"], p.get(f"track[{i}]", ""), p.get(f"timestamp[{i}]"), p.get(f"album[{i}]", ""))
            for i in range(50) if f"artist[{i}]" in p]
        results, accepted = [], 0
        for artist, track, ts, album in batch:
            ignored = 0
            if not artist.strip() or not track.strip():
                ignored = 1
            elif not (ts or "").isdigit() or int(ts) > time.time() + 86400 or int(ts) < time.time() - 14 * 86400:
                ignored = 3  # timestamp too far in the future or the past
            if not ignored:
                accepted += 1
                self.store.data["scrobbles"].append({"user": u["name"], "artist": artist, "track": track, "album": album, "date": int(ts)})
            results.append({"artist": {"corrected": "0", "#text": artist}, "album": {"corrected": "0", "#text": album},
                            "track": {"corrected": "0", "#text": track}, "albumArtist": {"corrected": "0", "#text": ""},
                            "timestamp": ts or "", "ignoredMessage": {"code": str(ignored), "#text": ""}})
        if not batch:
            raise LastFmError(6, "Invalid parameters - Your request is missing a required parameter")
        self.store.data["scrobbles"].sort(key=lambda s: -s["date"])
        self.store.save()
        return {"scrobbles": {"scrobble": results[0] if len(results) == 1 else results,
                              "@attr": {"accepted": accepted, "ignored": len(results) - accepted}}}

    def track_updatenowplaying(self, p):
        u = self.session_user(p)
        duration = int(p.get("duration") or 0) or NOW_PLAYING_DEFAULT_SECONDS
        u["now_playing"] = {"artist": p["artist"], "track": p["track"], "album": p.get("album", ""), "until": time.time() + duration}
        self.store.save()
        return {"nowplaying": {"artist": {"corrected": "0", "#text": p["artist"]}, "track": {"corrected": "0", "#text": p["track"]},
                               "album": {"corrected": "0", "#text": p.get("album", "")}, "albumArtist": {"corrected": "0", "#text": ""},
                               "ignoredMessage": {"code": "0", "#text": ""}}}

    def track_love(self, p):
        u = self.session_user(p)
        if not self.store.loved(u, p["artist"], p["track"]):
            u.setdefault("loved", []).insert(0, {"artist": p["artist"], "track": p["track"], "date": int(time.time())})
            self.store.save()
        return {}

    def track_unlove(self, p):
        u = self.session_user(p)
        u["loved"] = [l for l in u.get("loved", []) if not (key(l["artist"]) == key(p["artist"]) and key(l["track"]) == key(p["track"]))]
        self.store.save()
        return {}

    WRITES = {"track.scrobble", "track.updatenowplaying", "track.love", "track.unlove", "auth.getsession"}
    READS = {"user.getinfo", "user.getfriends", "user.getrecenttracks", "user.gettopartists", "user.gettopalbums",
             "user.gettoptracks", "user.gettoptags", "artist.getinfo", "artist.getsimilar", "artist.gettoptracks",
             "artist.gettoptags", "artist.search", "album.getinfo", "track.getinfo", "track.gettoptags",
             "track.getsimilar", "track.search", "tag.gettoptracks", "tag.gettopartists", "chart.gettoptracks",
             "chart.gettopartists"}

    def call(self, p):
        method = key(p.get("method"))
        if method not in self.READS | self.WRITES:
            raise LastFmError(3, "Invalid Method - No method with that name in this package")
        if not p.get("api_key"):
            raise LastFmError(10, "Invalid API key - You must be granted a valid key by last.fm", 403)
        if method in self.WRITES:
            self.check_signature(p)
        try:
            return getattr(self, method.replace(".", "_"))(p)
        except KeyError:
            raise LastFmError(6, "Invalid parameters - Your request is missing a required parameter")

    def check_signature(self, p):
        """Loose: a signature must be sent; it is checked only for an API key the data file knows."""
        sig = p.get("api_sig")
        if not sig:
            raise LastFmError(13, "Invalid method signature supplied", 403)
        secret = self.store.secrets.get(p["api_key"])
        if secret is not None:
            text = "".join(k + v for k, v in sorted(p.items()) if k not in ("format", "callback", "api_sig")) + secret
            if hashlib.md5(text.encode()).hexdigest() != sig.lower():
                raise LastFmError(13, "Invalid method signature supplied", 403)


def auth_page(store, params):
    """The sign-in page: an "Allow" link to the app's callback with a fresh token, approved for the user."""
    users = store.data["users"]
    chosen = store.users.get(key(params.get("user"))) or users[0]
    token = secrets.token_hex(16)
    store.data["tokens"][token] = {"user": chosen["name"], "api_key": params.get("api_key", ""), "issued": int(time.time())}
    store.save()
    cb = params.get("cb") or "lastwave://auth-callback"
    allow = cb + ("&" if "?" in cb else "?") + urlencode({"token": token})
    others = " ".join(f'<a href="?{html.escape(urlencode({**params, "user": u["name"]}))}">{html.escape(u["name"])}</a>'
                      for u in users if u is not chosen)
    return f"""<!doctype html><html><head><meta charset="utf-8"><title>Connect application</title></head>
<body><h1>Connect application</h1>
<p>An application (API key {html.escape(params.get("api_key", "?"))}) asks to use the account <b>{html.escape(chosen["name"])}</b>.</p>
<p><a id="allow" href="{html.escape(allow)}">Allow</a></p>
<p>Sign in as another user: {others}</p>
<p>Token: <code id="token">{token}</code></p></body></html>"""


def png(px, seed):
    """A square of one colour with a lighter disc: the plain placeholder art."""
    h = hashlib.md5(seed.encode()).digest()
    bg, fg = bytes(h[0:3]), bytes(min(255, c + 90) for c in h[0:3])
    r2, c = (px * 0.3) ** 2, px / 2
    rows = b"".join(b"\0" + b"".join(fg if (x - c) ** 2 + (y - c) ** 2 < r2 else bg for x in range(px)) for y in range(px))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", px, px, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


def make_handler(store):
    class Handler(BaseHTTPRequestHandler):
        protocol_version = "HTTP/1.1"

        def send(self, status, body, ctype):
            self.send_response(status)
            self.send_header("Content-Type", ctype)
            self.send_header("Content-Length", str(len(body)))
            self.send_header("Cache-Control", "no-store")
            self.end_headers()
            self.wfile.write(body)

        def answer(self, params):
            api = Api(store, "http://" + (self.headers.get("Host") or f"127.0.0.1:{self.server.server_port}"))
            try:
                with store.lock:
                    status, body = 200, api.call(params)
            except LastFmError as e:
                status, body = e.status, {"error": e.code, "message": e.message}
            except ValueError:
                status, body = 400, {"error": 6, "message": "Invalid parameters"}
            self.send(status, json.dumps(body, ensure_ascii=False).encode(), "application/json; charset=utf-8")

        def do_GET(self):
            url = urlsplit(self.path)
            params = dict(parse_qsl(url.query, keep_blank_values=True))
            if url.path.rstrip("/") == "/2.0":
                self.answer(params)
            elif url.path.rstrip("/") == "/api/auth":
                with store.lock:
                    page = auth_page(store, params)
                self.send(200, page.encode(), "text/html; charset=utf-8")
            elif url.path.startswith("/i/") and url.path.count("/") == 3:
                _, _, size, name = url.path.split("/")
                px = int(size) if size.isdigit() and 0 < int(size) <= 300 else 64
                self.send(200, png(px, name), "image/png")
            else:
                self.send(404, b"not found", "text/plain")

        def do_POST(self):
            url = urlsplit(self.path)
            raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode()
            params = dict(parse_qsl(url.query, keep_blank_values=True))
            params.update(parse_qsl(raw, keep_blank_values=True))
            if url.path.rstrip("/") == "/2.0":
                self.answer(params)
            else:
                self.send(404, b"not found", "text/plain")

        def log_message(self, fmt, *args):
            sys.stderr.write("lastfm-standin: " + (fmt % args) + "\n")

    return Handler


def main(argv):
    port, data, state = 8790, os.path.join(HERE, "lastfm_data.json"), os.path.join(HERE, "..", "target", "lastfm_state.json")
    args = list(argv)
    while args:
        a = args.pop(0)
        if a == "--data":
            data = args.pop(0)
        elif a == "--state":
            state = args.pop(0)
        else:
            port = int(a)
    store = Store(data, state)
    server = ThreadingHTTPServer(("127.0.0.1", port), make_handler(store))
    print(f"Last.fm stand-in on http://127.0.0.1:{port}/ (sign-in page /api/auth/, state {os.path.abspath(state)})", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main(sys.argv[1:])
