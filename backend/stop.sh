#!/bin/bash
# Stops Parse Server (by its saved pid), then the PostgreSQL cluster.
cd "$(dirname "$0")"
if [ -f parse-server.pid ]; then
  PID=$(cat parse-server.pid)
  kill "$PID" 2> /dev/null
  for i in $(seq 20); do kill -0 "$PID" 2> /dev/null || break; sleep 0.5; done
  kill -9 "$PID" 2> /dev/null
  rm -f parse-server.pid
fi
pg_ctlcluster 15 main stop 2> /dev/null
exit 0
