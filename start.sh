#!/usr/bin/env bash
# Builds the plug-in and starts it in the real Spigot 1.8.8 server in target/server (reused by the
# next start, so saved signs stay), beside two stand-in game servers of stubs/ on the ports that the
# default config names: BedWars-1 joinable, BedWars-2 in game. They end when the server does.
set -e
cd "$(dirname "$0")"
mvn -B -q package -DskipTests
mkdir -p target/server/plugins/PluginMetrics
cd target/server
[ -f spigot-1.8.8-R.jar ] || mvn -B -q dependency:copy -Dartifact=com.github.azbh111:spigot-1.8.8:R -DoutputDirectory=.
echo "eula=true" > eula.txt
[ -f server.properties ] || printf 'online-mode=false\nlevel-type=FLAT\n' > server.properties
echo "opt-out: true" > plugins/PluginMetrics/config.yml
cp ../SignsNet-1.0.jar plugins/
trap 'kill $(jobs -p) 2>/dev/null' EXIT
java ../../stubs/GameServer.java 25566 "&aLobby" 3 16 &
java ../../stubs/GameServer.java 25567 "&8Ingame" 12 16 &
java -DIReallyKnowWhatIAmDoingISwear -cp spigot-1.8.8-R.jar org.bukkit.craftbukkit.Main --nojline
