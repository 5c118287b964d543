#!/bin/bash
# Starts the app's backend on 127.0.0.1 (run as root): PostgreSQL, then Parse Server, then the seed.
set -euo pipefail
cd "$(dirname "$0")"
[ -d node_modules ] || npm install --no-audit --no-fund
pg_lsclusters -h | grep -q ' online ' || pg_ctlcluster 15 main start
sql() { su postgres -c "psql -qtAc \"$1\""; }
sql "SELECT 1 FROM pg_roles WHERE rolname='graffiti'" | grep -q 1 || sql "CREATE ROLE graffiti LOGIN PASSWORD 'graffiti'"
sql "SELECT 1 FROM pg_database WHERE datname='graffiti'" | grep -q 1 || su postgres -c "createdb -O graffiti graffiti"
# Uploaded files are kept under ./files.
if ! { [ -f parse-server.pid ] && kill -0 "$(cat parse-server.pid)" 2> /dev/null; }; then
  nohup node node_modules/parse-server/bin/parse-server config.json > parse-server.log 2>&1 &
  echo $! > parse-server.pid
fi
for i in $(seq 60); do
  if curl -sf http://127.0.0.1:1337/parse/health > /dev/null; then
    echo "parse-server running, pid $(cat parse-server.pid)"
    exec node seed.js
  fi
  sleep 0.5
done
echo "parse-server did not start:"; tail -20 parse-server.log; exit 1
