#!/usr/bin/env python3
# Stand-in for the outside services the app reaches beside music and Last.fm: an HTTP lossless add-on
# (api/status, api/search over the music stand-in's catalogue, api/stream pointing at a FLAC file made
# here from the track's tone and length), the AutoEQ results (INDEX.md and each headphone's
# ParametricEQ.txt and measurement CSV), the lyrics translation and native-script services (word by
# word from a glossary, a plain transliteration), the update server's latest release, and the live
# telemetry endpoint, which logs each event it receives. Answers are computed from outside_data.json
# and music_data.json (read through music_standin.py). Python 3 standard library only.
# Usage: python3 stubs/outside_standin.py [port] (default 8792).

import cmath
import hashlib
import json
import math
import os
import re
import struct
import sys
import threading
import unicodedata
import urllib.parse
import zlib
from array import array
from http.server import ThreadingHTTPServer

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import music_standin  # noqa: E402
from music_standin import Catalogue, words  # noqa: E402

DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "outside_data.json")
LOCK = threading.Lock()
FLAC_CACHE = {}
TELEMETRY = []


def track_id(video_id):
    return zlib.crc32(video_id.encode())


# ---------------------------------------------------------------- add-on (QobuzMusicApi)

def addon_track(cat, data, t):
    artist = {"id": zlib.crc32(str(t.get("artist")).encode()), "name": cat.artist_name(t)}
    return {
        "id": track_id(t["videoId"]), "title": t.get("title", ""), "duration": t["seconds"],
        "performer": artist, "album": {"id": str(t.get("album", "")), "title": cat.album_title(t), "artist": artist},
        "maximum_bit_depth": data["addon"]["bitDepth"], "maximum_sampling_rate": data["addon"]["sampleRate"] / 1000,
        "hires": False, "streamable": True,
    }


def addon(cat, data, origin, api, query):
    if api == "status":
        return {"success": True, "name": data["addon"]["name"], "version": data["addon"]["version"]}
    if api == "search":
        want = words(query.get("q"))
        limit = int(query.get("limit") or 10)
        items = [addon_track(cat, data, t) for t in cat.tracks.values()
                 if want and set(want) <= set(words(" ".join([t.get("title", ""), cat.artist_name(t), cat.album_title(t)])))]
        return {"success": True, "results": {"tracks": {"items": items[:limit], "total": len(items), "limit": limit, "offset": 0}}}
    track = next((t for t in cat.tracks.values() if str(track_id(t["videoId"])) == query.get("track_id")), None)
    if track is None:
        return {"success": False, "error": "Track not found"}
    # One quality is kept here, CD (format 6): every quality asked for gets it.
    return {"success": True, "data": {
        "url": "%s/flac/%s.flac" % (origin, query["track_id"]), "format_id": 6, "mime_type": "audio/flac",
        "bit_depth": data["addon"]["bitDepth"], "sampling_rate": data["addon"]["sampleRate"] / 1000}}


def crc_table(poly, bits):
    top, mask = 1 << (bits - 1), (1 << bits) - 1
    table = []
    for n in range(256):
        c = n << (bits - 8)
        for _ in range(8):
            c = ((c << 1) ^ poly) & mask if c & top else (c << 1) & mask
        table.append(c)
    return table


CRC8, CRC16 = crc_table(0x07, 8), crc_table(0x8005, 16)


def flac_tone(length, freq, rate, block=4096):
    """A mono 16-bit FLAC file of a sine tone that fades in and out, in verbatim (uncoded) subframes."""
    n = int(length * rate)
    samples = array("h", (int(9000 * min(1.0, i / 2000, (n - i) / 2000) * math.sin(2 * math.pi * freq * i / rate))
                          for i in range(n)))
    if sys.byteorder == "big":
        samples.byteswap()
    md5 = hashlib.md5(samples.tobytes()).digest()  # of the samples in little-endian order
    samples.byteswap()
    raw = samples.tobytes()
    info = struct.pack(">HH", block, block) + bytes(6) + ((rate << 44) | (15 << 36) | n).to_bytes(8, "big") + md5
    out = bytearray(b"fLaC" + bytes([0x80, 0, 0, len(info)]) + info)
    for number, start in enumerate(range(0, n, block)):
        size = min(block, n - start)
        # Sync, fixed block size; 4096 (or a 16-bit size at the end) at 44.1 kHz; mono, 16 bits.
        head = bytearray([0xFF, 0xF8, (0xC0 if size == block else 0x70) | 0x09, 0x08])
        head += chr(number).encode("utf-8", "surrogatepass")
        if size != block:
            head += struct.pack(">H", size - 1)
        crc = 0
        for b in head:
            crc = CRC8[crc ^ b]
        frame = head + bytes([crc, 0x02]) + raw[start * 2:(start + size) * 2]
        crc = 0
        for b in frame:
            crc = ((crc << 8) & 0xFFFF) ^ CRC16[(crc >> 8) ^ b]
        out += frame + struct.pack(">H", crc)
    return bytes(out)


# ---------------------------------------------------------------- AutoEQ (AutoEqCatalog)

def autoeq_entries(data):
    """Every headphone as each measurer measured it: folder path -> (headphone, measurer)."""
    out = {}
    for m in data["measurers"]:
        for h in data["headphones"]:
            folder = "%s %s" % (m["rig"], h["form"]) if m.get("rig") else h["form"]
            out[(m["name"], folder, h["name"])] = (h, m)
    return out


def autoeq_index(data):
    lines = ["# Headphones", ""]
    for path, (h, m) in sorted(autoeq_entries(data).items(), key=lambda e: (e[0][2], e[0][0])):
        rig = " on %s" % m["rig"] if m.get("rig") else ""
        lines.append("- [%s](./%s) by %s%s" % (h["name"], "/".join(urllib.parse.quote(p) for p in path), m["name"], rig))
    return "\n".join(lines) + "\n"


def filter_db(kind, fc, gain, q, f, fs=48000.0):
    """The RBJ biquad's response in dB at f: peaking (PK), low shelf (LSC) or high shelf (HSC)."""
    w0 = 2 * math.pi * fc / fs
    cw, alpha, a = math.cos(w0), math.sin(w0) / (2 * q), 10 ** (gain / 40)
    if kind == "PK":
        b, d = (1 + alpha * a, -2 * cw, 1 - alpha * a), (1 + alpha / a, -2 * cw, 1 - alpha / a)
    else:
        s, sq = (1 if kind == "LSC" else -1), 2 * math.sqrt(a) * alpha
        b = (a * ((a + 1) - s * (a - 1) * cw + sq), 2 * s * a * ((a - 1) - s * (a + 1) * cw), a * ((a + 1) - s * (a - 1) * cw - sq))
        d = ((a + 1) + s * (a - 1) * cw + sq, -2 * s * ((a - 1) + s * (a + 1) * cw), (a + 1) + s * (a - 1) * cw - sq)
    z = cmath.exp(-2j * math.pi * f / fs)
    return 20 * math.log10(abs((b[0] + b[1] * z + b[2] * z * z) / (d[0] + d[1] * z + d[2] * z * z)))


GRID = [20 * 2 ** (i / 12) for i in range(121)]


def autoeq_file(data, path, name):
    """The ParametricEQ.txt (the deviation's filters turned over) or the measurement CSV of one entry."""
    found = autoeq_entries(data).get(tuple(path))
    if found is None:
        return None
    h, m = found
    deviation = [(kind, fc, gain * m["scale"], q) for kind, fc, gain, q in h["deviation"]]
    if name == "%s.csv" % h["name"]:
        rows = ["%.2f,%.2f,0.00" % (f, sum(filter_db(*flt, f) for flt in deviation)) for f in GRID]
        return "frequency,raw,target\n" + "\n".join(rows) + "\n"
    if name != "%s ParametricEQ.txt" % h["name"]:
        return None
    fix = [(kind, fc, -gain, q) for kind, fc, gain, q in deviation]
    boost = max(sum(filter_db(*flt, f) for flt in fix) for f in GRID)
    lines = ["Preamp: %.1f dB" % (-math.ceil(max(0.0, boost) * 10) / 10)]
    lines += ["Filter %d: ON %s Fc %d Hz Gain %.1f dB Q %.2f" % (i + 1, kind, fc, gain, q)
              for i, (kind, fc, gain, q) in enumerate(fix)]
    return "\n".join(lines) + "\n"


# ---------------------------------------------------------------- translation (LyricsTranslation)

WORD = re.compile(r"[^\W\d_]+(?:'[^\W\d_]+)*")


def letter(data, c):
    """A plain Latin spelling of one character: the data's letter table, else its Unicode name."""
    low = c.lower()
    if low in data["letters"]:
        out = data["letters"][low]
        return out.capitalize() if c != low else out
    if ord(c) < 0x250:
        return c
    name = unicodedata.name(c, "")
    for marker in ("LETTER ", "SYLLABLE ", "SIGN "):
        if marker in name:
            return name.rsplit(marker, 1)[1].replace("SMALL ", "").replace(" ", "").lower()
    return c


def transliterate(data, text):
    return "".join(letter(data, c) for c in unicodedata.normalize("NFC", text))


def detect(data, text):
    for lang, script in data["scripts"].items():
        if any(unicodedata.name(c, "").startswith(script) for c in text):
            return lang
    found = [w.lower() for w in WORD.findall(text)]
    glossary = data["glossary"]
    scores = {"en": sum(any(w in g for g in glossary.values()) for w in found)}
    for lang, g in glossary.items():
        scores[lang] = sum(w in g.values() for w in found)
    best = max(scores, key=scores.get)
    return best if scores[best] else "und"


def translate_line(data, line, source, target):
    glossary = data["glossary"]
    to_en = {v: k for k, v in glossary.get(source, {}).items()}
    from_en = glossary.get(target, {})

    def word(m):
        w = m.group(0)
        en = w.lower() if source == "en" else to_en.get(w.lower())
        out = en if target == "en" else from_en.get(en)
        if not out:
            return w
        return out[0].upper() + out[1:] if w[0].isupper() else out
    return line if source == target else WORD.sub(word, line)


def translate(data, query):
    text = query.get("q", [""])[0]
    source = query.get("sl", ["auto"])[0]
    source = detect(data, text) if source == "auto" else source
    target = query.get("tl", ["en"])[0]
    lines = text.split("\n")
    ends = ["\n"] * (len(lines) - 1) + [""]
    sentences = [{"trans": translate_line(data, line, source, target) + end, "orig": line + end}
                 for line, end in zip(lines, ends)]
    if "rm" in query.get("dt", []) and transliterate(data, text) != text:
        sentences.append({"src_translit": transliterate(data, text)})
    return {"sentences": sentences, "src": source}


def native_script(data, query):
    """The input tools' answer: the Latin text written in the script of the language `itc` names."""
    text, lang = query.get("text", ""), query.get("itc", "").split("-")[0]
    script = data["scripts"].get(lang)
    if script is None:
        return ["FAILED_TO_PROCESS_REQUEST", "no script for %s" % lang]
    table = [c for c in data["letters"] if unicodedata.name(c, "").startswith(script)]
    chars = table or [chr(i) for i in range(0x370, 0xD7A4) if unicodedata.name(chr(i), "").startswith(script)]
    spelled = {}
    for c in chars:
        spelled.setdefault(letter(data, c), c)
    spelled.pop("", None)
    out, i, low = "", 0, text.lower()
    while i < len(low):
        step = next((n for n in range(min(6, len(low) - i), 0, -1) if low[i:i + n] in spelled), 0)
        out += spelled[low[i:i + step]] if step else low[i]
        i += step or 1
    return ["SUCCESS", [[text, [out], [], {}]]]


# ---------------------------------------------------------------- HTTP

class Handler(music_standin.Handler):
    """The music stand-in's handler (origin, send, ranged files) with this stand-in's routes."""
    data = None

    def flac(self, name):
        track = next((t for t in self.cat.tracks.values() if "%d.flac" % track_id(t["videoId"]) == name), None)
        if track is None:
            return self.send(404, {"error": "no such file"})
        with LOCK:
            if name not in FLAC_CACHE:
                FLAC_CACHE[name] = flac_tone(track["seconds"], track.get("tone", 440), self.data["addon"]["sampleRate"])
        return self.send_ranged(FLAC_CACHE[name], "audio/flac")

    def route(self, method):
        url = urllib.parse.urlsplit(self.path)
        path, query = url.path, dict(urllib.parse.parse_qsl(url.query))
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        api = re.fullmatch(r"(/.*)?/api/(status|search|stream)", path)
        if api:
            return self.send(200, addon(self.cat, self.data, self.origin(), api.group(2), query))
        if path.startswith("/flac/"):
            return self.flac(path[len("/flac/"):])
        if path == "/autoeq/INDEX.md":
            return self.send(200, autoeq_index(self.data), "text/markdown; charset=utf-8")
        if path.startswith("/autoeq/"):
            parts = [urllib.parse.unquote(p) for p in path[len("/autoeq/"):].split("/")]
            text = autoeq_file(self.data, parts[:-1], parts[-1]) if len(parts) == 4 else None
            if text is None:
                return self.send(404, "404: Not Found", "text/plain; charset=utf-8")
            return self.send(200, text, "text/plain; charset=utf-8")
        if path == "/translate_a/single":
            return self.send(200, translate(self.data, urllib.parse.parse_qs(url.query)))
        if path == "/inputtools/request":
            return self.send(200, native_script(self.data, query))
        release = self.data["release"]
        if path == "/update/latest":
            return self.send(200, dict(release, url="%s/update/%s" % (self.origin(), release["version"])))
        if path == "/update/%s" % release["version"]:
            return self.send(200, "<html><body><h1>LastWave %s</h1><p>%s</p></body></html>"
                             % (release["version"], release["notes"]), "text/html; charset=utf-8")
        if path == "/telemetry":
            if method == "POST":
                try:
                    event = json.loads(raw or b"{}")
                except ValueError:
                    return self.send(400, {"error": "not JSON"})
                with LOCK:
                    TELEMETRY.append(event)
                sys.stderr.write("outside-standin telemetry event: %s\n" % json.dumps(event, ensure_ascii=False))
                return self.send(200, {"received": len(TELEMETRY)})
            return self.send(200, TELEMETRY)
        return self.send(404, {"error": "not found", "path": path})

    def log_message(self, fmt, *args):
        sys.stderr.write("outside-standin %s\n" % (fmt % args))


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8792
    Handler.cat = Catalogue(music_standin.DATA_FILE)
    with open(DATA_FILE, encoding="utf-8") as f:
        Handler.data = json.load(f)
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    base = "http://127.0.0.1:%d" % port
    print("outside stand-in on %s; add-on address %s/addon; start the app with:" % (base, base))
    print(" ".join([
        "-Dlastwave.autoeq.url=%s/autoeq" % base,
        "-Dlastwave.translate.url=%s/translate_a/single" % base,
        "-Dlastwave.inputtools.url=%s/inputtools/request" % base,
        "-Dlastwave.update.url=%s/update/latest" % base,
        "-Dlastwave.telemetry.url=%s/telemetry" % base,
    ]), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
