"""Plain stand-in for the sign-in server on 127.0.0.1:8765; `server.py CMD...` serves while CMD runs."""
import json, secrets, subprocess, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

accounts = {a['email']: a for a in json.load(open(sys.path[0] + '/accounts.json'))}
tokens = {}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):  # /login: token ("0": rejected) for /verify, /sync
        body = json.loads(self.rfile.read(int(self.headers['Content-Length'])))
        account = tokens.get(body.get('token')) or accounts.get(body.get('email'))
        if self.path == '/login':
            valid = account and account['password'] == body.get('password')
            token = secrets.token_hex(16) if valid else '0'
            tokens[token] = valid and account
            reply = {'token': token}
        else:
            reply = account and {'statusCode': 0, 'count': account['synced']}
        self.send_response(200 if reply else 404)
        self.end_headers()
        self.wfile.write(json.dumps(reply).encode())

server = ThreadingHTTPServer(('127.0.0.1', 8765), Handler)
if sys.argv[1:]:
    threading.Thread(target=server.serve_forever, daemon=True).start()
    sys.exit(subprocess.call(sys.argv[1:]))
server.serve_forever()
