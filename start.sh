#!/usr/bin/env bash
# Starts the booking-site stand-in, then the app's launcher screen under Robolectric (its host
# here) with bus.site pointing at it, and saves the screen as target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8089}
java stubs/BookingSite.java "$port" & site=$!
trap 'kill $site' EXIT
mvn -B -q test -Dtest=Start -Dbus.site="http://127.0.0.1:$port"
echo "Saved target/screen.png"
