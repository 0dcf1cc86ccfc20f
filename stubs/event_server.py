#!/usr/bin/env python3
"""Stand-in for the event (node) server, the identity server and the public app's server, which
can't be had here. Serves the paths the app calls, keeps what it is sent in memory, answers from it
and prints each request. Run: python3 stubs/event_server.py [port] (default 8765, on 127.0.0.1).

  POST   /api/events/<event>/push/register  -> {"id": new token id}, kept with what was posted
  DELETE /api/events/<event>/push/<id>      -> 200 for a kept id (dropped), else 404
  POST   /api/events/<event>/log/app/status -> 200, the status is kept per device_id
  POST   /activation/info                   -> activation info naming this server's public app
  POST   /public/activation-code            -> {"activationCode": new code}, kept per device_id
"""
import json
import re
import sys
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

tokens, statuses, codes = {}, {}, {}


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body=None):
        data = json.dumps(body if body is not None else {}).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        print("POST", self.path, body, flush=True)
        if re.fullmatch(r"/api/events/[^/]+/push/register", self.path):
            token_id = uuid.uuid4().hex
            tokens[token_id] = body
            self.answer(200, {"id": token_id})
        elif re.fullmatch(r"/api/events/[^/]+/log/app/status", self.path):
            statuses[body.get("device_id")] = body
            self.answer(200)
        elif self.path == "/activation/info":
            host = "http://%s:%d" % self.server.server_address[:2]
            self.answer(200, {"universalAppMode": False, "publicApp": True, "publicAppUrl": host + "/public"})
        elif self.path == "/public/activation-code":
            code = codes.setdefault(body.get("device_id"), uuid.uuid4().hex[:6].upper())
            self.answer(200, {"activationCode": code})
        else:
            self.answer(404)

    def do_DELETE(self):
        print("DELETE", self.path, flush=True)
        match = re.fullmatch(r"/api/events/[^/]+/push/([^/]+)", self.path)
        if match and tokens.pop(match.group(1), None) is not None:
            self.answer(200)
        else:
            self.answer(404)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
