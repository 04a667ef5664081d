#!/usr/bin/env python3
# Stand-in for the Velsarix push platform's API, which the push SDK under
# src/main/java/com/velsarix calls and which can't be had here. It serves each app's config
# (flags, app messages on/off, e-commerce config) from data/push/<app id>.json, stores the events
# the SDK posts and lists them back:
#   GET  /apps/<app id>/config   -> the app's config file, or 404
#   POST /apps/<app id>/events   -> stores the JSON event, answers 201
#   GET  /apps/<app id>/events   -> the stored events of the app, oldest first
# Start: python3 stubs/push_platform.py [port] (or VELSARIX_PORT; default 8091, on 127.0.0.1).
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

DATA_DIR = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data", "push")
EVENTS = {}
EVENTS_LOCK = threading.Lock()


class PushPlatformHandler(BaseHTTPRequestHandler):
    def route(self):
        """Returns (app id, resource) for /apps/<app id>/<resource>, else (None, None)."""
        parts = self.path.split("?", 1)[0].strip("/").split("/")
        if len(parts) == 3 and parts[0] == "apps" and parts[1] not in ("", ".", ".."):
            return parts[1], parts[2]
        return None, None

    def answer(self, status, payload):
        body = json.dumps(payload).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        app_id, resource = self.route()
        if resource == "config":
            path = os.path.join(DATA_DIR, app_id + ".json")
            if not os.path.isfile(path):
                return self.answer(404, {"error": "no config for app " + app_id})
            with open(path, encoding="utf-8") as config:
                return self.answer(200, json.load(config))
        if resource == "events":
            with EVENTS_LOCK:
                return self.answer(200, list(EVENTS.get(app_id, [])))
        self.answer(404, {"error": "unknown path " + self.path})

    def do_POST(self):
        app_id, resource = self.route()
        if resource != "events":
            return self.answer(404, {"error": "unknown path " + self.path})
        try:
            event = json.loads(self.rfile.read(int(self.headers.get("Content-Length", "0"))))
        except ValueError:
            return self.answer(400, {"error": "body is not JSON"})
        with EVENTS_LOCK:
            EVENTS.setdefault(app_id, []).append(event)
            count = len(EVENTS[app_id])
        self.answer(201, {"stored": count})


if __name__ == "__main__":
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get("VELSARIX_PORT", "8091"))
    print("push platform stand-in on http://127.0.0.1:%d/" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), PushPlatformHandler).serve_forever()
