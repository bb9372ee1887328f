#!/usr/bin/env bash
# Builds the platform, starts the server stand-in (stubs/PlatformServer.java) on the port of the
# JAD's Platform-Server and opens the MIDlet in MicroEmulator. Needs a display (Xvfb on a server).
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
port=$(sed -n 's|^Platform-Server: http://[^:/]*:\([0-9]*\).*|\1|p' platform.jad)
java stubs/PlatformServer.java "$port" &
server=$!
trap 'kill $server' EXIT
until (echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null; do sleep 0.2; done
java -cp "target/classes:$(cat target/classpath.txt)" org.microemu.app.Main \
    --resizableDevice 240 320 --propertiesjad platform.jad unnamed.Game
