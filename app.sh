#!/bin/bash
# app.sh test  : installs what the build needs (apt, npm, Maven), brings the backend up, runs every test
# app.sh start : brings the backend up and starts the app as the launcher would (MainActivity on Robolectric),
#                prints the screen's texts and writes it to target/screenshots/main.png
set -euo pipefail
cd "$(dirname "$0")"
missing=()
for p in aapt android-framework-res unzip postgresql nodejs curl; do
  dpkg -s $p >/dev/null 2>&1 || missing+=($p)
done
if [ ${#missing[@]} -gt 0 ]; then apt-get update -q && apt-get install -y -q "${missing[@]}"; fi
bash backend/start.sh
trap 'bash backend/stop.sh' EXIT
case "${1:-test}" in
  test)  mvn -B test ;;
  start) mvn -B test -Dtest=AppLauncher -Drobolectric.graphicsMode=NATIVE -Dsurefire.failIfNoSpecifiedTests=false ;;
  *) echo "usage: app.sh test|start" >&2; exit 2 ;;
esac
