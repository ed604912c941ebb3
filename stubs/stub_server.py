"""Stand-in for the app's backend, the speed-test peer and the jisu service, on localhost.

Answers from stubs/stub_data.json: each path there maps to the JSON it answers with.
/speed/ping answers at once (latency) and /speed/download?bytes=N sends N bytes (speed).
Run: python3 stubs/stub_server.py [port]   (default 18080, the app's base_url setting)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

DATA = json.load(open(os.path.join(os.path.dirname(__file__), "stub_data.json"), encoding="utf-8"))


class Handler(BaseHTTPRequestHandler):
    def answer(self, body, kind="application/json"):
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        if url.path == "/speed/ping":
            self.answer(b"pong", "text/plain")
        elif url.path == "/speed/download":
            size = int(parse_qs(url.query).get("bytes", ["1048576"])[0])
            self.answer(os.urandom(size), "application/octet-stream")
        elif url.path in DATA:
            self.answer(json.dumps(DATA[url.path], ensure_ascii=False).encode("utf-8"))
        else:
            self.send_error(404)

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        request = json.loads(self.rfile.read(length) or b"{}")
        key = request.get("configKey") if isinstance(request, dict) else None
        answers = DATA.get(urlparse(self.path).path)
        if isinstance(answers, dict) and key in answers:
            self.answer(json.dumps(answers[key], ensure_ascii=False).encode("utf-8"))
        else:
            self.send_error(404)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18080
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
