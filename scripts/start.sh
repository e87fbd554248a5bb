#!/usr/bin/env bash
# The app's start: prosody on loopback, then the launcher page under Robolectric with the API
# server in-process; prints what the screen shows and writes target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/prosody.sh localhost
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
