#!/usr/bin/env python3
# Stand-in for the servers the app's network layer calls and which can't be had here: the
# content API (app config, feeds, content by id), the Braze proxy and the CCPA consent-status
# function. Serves from data/content/ and answers from the request:
#   GET  /<mode>/config | /<mode>/feed/<type> | /<mode>/content/<coid>   (mode: prod, stage, qa or
#        a feature domain; any first path segment not named below) -> config.json,
#        feed_<type>.json, content.json[coid]; unknown type or coid -> 404
#   GET  /braze/<mode>/v1/users/<id>?station=<code> -> {"has_email": id listed for the station}
#   GET  /ccpa/consent-status?braze_device_id=<id>  -> {"data": {"opted_out_of_sale": stored}}
#   POST /ccpa/consent-status {"braze_device_id", "opted_out_of_sale"} -> stores it (in memory)
#   GET  /img/<rrggbb>.png -> a small solid-colour PNG (map category icons)
#   POST /api/v3/<request> -> stores the Braze SDK's JSON upload (in memory), answers {}; the SDK
#        keeps only the scheme, host and port of its configured endpoint and posts under api/v3/
#   GET  /braze-sdk/records -> [{"path", "body"}, ...] of the uploads so far
# Each request is logged (method, path), so a run shows which mode's base URL the app called.
# Start: python3 stubs/content_api.py [port] (or CONTENT_API_PORT; default 8090, on 127.0.0.1).
import gzip
import json
import os
import struct
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA_DIR = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data", "content")
CCPA_PATH = "ccpa/consent-status"
BRAZE_SDK_PREFIX = "api/v3/"
BRAZE_SDK_RECORDS_PATH = "braze-sdk/records"
ICON_SIZE = 16


def load(name):
    with open(os.path.join(DATA_DIR, name), encoding="utf-8") as data:
        return json.load(data)


CCPA_STATUS = load("ccpa_status.json")
CCPA_LOCK = threading.Lock()
BRAZE_SDK_RECORDS = []  # appended to under the GIL, one upload at a time


def solid_png(rgb):
    """A ICON_SIZE x ICON_SIZE PNG filled with the colour rgb (3 bytes)."""
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    rows = (b"\x00" + rgb * ICON_SIZE) * ICON_SIZE
    header = struct.pack(">IIBBBBB", ICON_SIZE, ICON_SIZE, 8, 2, 0, 0, 0)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header) + chunk(b"IDAT", zlib.compress(rows))
            + chunk(b"IEND", b""))


class ContentApiHandler(BaseHTTPRequestHandler):
    def log_message(self, format, *args):
        pass  # replaced by the one line per request below

    def send(self, status, body, content_type="application/json"):
        print("%s %s -> %d" % (self.command, self.path, status), flush=True)
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def answer(self, status, payload):
        self.send(status, json.dumps(payload).encode())

    def do_GET(self):
        url = urlsplit(self.path)
        query = parse_qs(url.query)
        parts = url.path.strip("/").split("/")
        if url.path.strip("/") == BRAZE_SDK_RECORDS_PATH:
            return self.answer(200, BRAZE_SDK_RECORDS)
        if url.path.strip("/") == CCPA_PATH:
            device_id = query.get("braze_device_id", [""])[0]
            with CCPA_LOCK:
                opted_out = bool(CCPA_STATUS.get(device_id, False))
            return self.answer(200, {"data": {"opted_out_of_sale": opted_out}})
        if len(parts) == 5 and parts[0] == "braze" and parts[2:4] == ["v1", "users"]:
            users = load("braze_users.json").get(query.get("station", [""])[0], {})
            return self.answer(200, {"has_email": parts[4] in users})
        if len(parts) == 2 and parts[0] == "img" and parts[1].endswith(".png"):
            try:
                rgb = bytes.fromhex(parts[1][:-4])
            except ValueError:
                rgb = b""
            if len(rgb) == 3:
                return self.send(200, solid_png(rgb), "image/png")
        if len(parts) == 2 and parts[1] == "config":
            return self.answer(200, load("config.json"))
        if len(parts) == 3 and parts[1] == "feed" and parts[2].isidentifier():
            if os.path.isfile(os.path.join(DATA_DIR, "feed_%s.json" % parts[2])):
                return self.answer(200, load("feed_%s.json" % parts[2]))
        if len(parts) == 3 and parts[1] == "content":
            content = load("content.json").get(parts[2])
            if content is not None:
                return self.answer(200, content)
        self.answer(404, {"error": "not found: " + url.path})

    def do_POST(self):
        path = urlsplit(self.path).path.strip("/")
        if path.startswith(BRAZE_SDK_PREFIX):
            # The SDK may gzip its JSON body and says so in Content-Encoding.
            body = self.rfile.read(int(self.headers.get("Content-Length", "0")))
            if self.headers.get("Content-Encoding") == "gzip":
                body = gzip.decompress(body)
            BRAZE_SDK_RECORDS.append({"path": path, "body": json.loads(body or b"null")})
            return self.answer(200, {})
        if urlsplit(self.path).path.strip("/") != CCPA_PATH:
            return self.answer(404, {"error": "not found: " + self.path})
        try:
            status = json.loads(self.rfile.read(int(self.headers.get("Content-Length", "0"))))
            device_id, opted_out = status["braze_device_id"], bool(status["opted_out_of_sale"])
        except (ValueError, KeyError, TypeError):
            return self.answer(400, {"error": "expected braze_device_id and opted_out_of_sale"})
        with CCPA_LOCK:
            CCPA_STATUS[device_id] = opted_out
        self.answer(200, {"data": {"opted_out_of_sale": opted_out}})


if __name__ == "__main__":
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get("CONTENT_API_PORT", "8090"))
    print("content API / Braze proxy / CCPA stand-in on http://127.0.0.1:%d/" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), ContentApiHandler).serve_forever()
