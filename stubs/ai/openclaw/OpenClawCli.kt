// Stand-in for the OpenClaw CLI and gateway that the app's install step puts into proot Debian
// (/usr/local/bin/openclaw). It answers the gateway commands the app sends: `gateway run` keeps a
// gateway process running with its pid in ~/.openclaw/gateway.pid, `gateway status` exits 0 while
// that process lives, `gateway stop` ends it. It serves no chat channel. Like OpenClaw, the gateway
// refuses to start on a config it can't use (~/.openclaw/openclaw.json not parsing, a gateway.port
// that is no port, the unknown key gateway.auth.mode, a plugins.load.paths entry that doesn't
// exist), and `doctor --fix` repairs what it can in a config that parses: the port goes back to
// 18789, and with `--force --yes` unknown keys are dropped. A config that doesn't parse it leaves
// alone. The checks are Node.js (config.js beside the script), as OpenClaw is a Node.js program.
// While it runs, the gateway serves its control page on 127.0.0.1:gateway.port (18789 when unset);
// the page shows whether the `token` query parameter matches gateway.auth.token.
package ai.openclaw

import java.io.File

object OpenClawCli {
    const val ROOTFS = "/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian"

    private val script = """#!/bin/bash
        |pidfile="${'$'}HOME/.openclaw/gateway.pid"
        |alive() { pid=${'$'}(cat "${'$'}pidfile" 2>/dev/null) && kill -0 "${'$'}pid" 2>/dev/null; }
        |case "${'$'}1 ${'$'}2" in
        |  "gateway run")
        |    alive && { echo "Gateway already running"; exit 1; }
        |    node "${'$'}HOME/../usr/local/lib/openclaw/config.js" check || exit 1
        |    mkdir -p "${'$'}HOME/.openclaw" && echo ${'$'}${'$'} > "${'$'}pidfile"
        |    node "${'$'}HOME/../usr/local/lib/openclaw/config.js" serve & srv=${'$'}!
        |    trap 'kill ${'$'}srv 2>/dev/null; rm -f "${'$'}pidfile"; exit 0' TERM INT
        |    echo "Gateway started"
        |    while :; do sleep 1; done ;;
        |  "gateway status")
        |    if alive; then echo running; else echo stopped; exit 1; fi ;;
        |  "gateway stop")
        |    alive && kill "${'$'}pid"
        |    for i in 1 2 3 4 5 6 7 8 9 10; do alive || break; sleep 0.2; done
        |    rm -f "${'$'}pidfile"; echo "Gateway stopped" ;;
        |  "doctor "*) shift; exec node "${'$'}HOME/../usr/local/lib/openclaw/config.js" doctor "${'$'}@" ;;
        |  *) echo "openclaw stand-in: unsupported command: ${'$'}*" >&2; exit 1 ;;
        |esac
        |""".trimMargin()

    private val configJs = """// check: exits 1 with the reason when openclaw.json would keep the gateway from starting.
        |// doctor [--fix] [--force --yes]: reports those problems and repairs what it can.
        |const fs = require('fs'), path = require('path');
        |const home = process.env.HOME, root = path.dirname(home);
        |const file = path.join(home, '.openclaw', 'openclaw.json');
        |const [cmd, ...flags] = process.argv.slice(2);
        |const fix = flags.includes('--fix'), force = flags.includes('--force') && flags.includes('--yes');
        |function load() {
        |  if (!fs.existsSync(file)) return {};
        |  try { return { config: JSON.parse(fs.readFileSync(file, 'utf8')) }; }
        |  catch (e) { return { error: 'openclaw.json is not valid JSON: ' + e.message }; }
        |}
        |function problems(config) {
        |  const found = [], gw = config.gateway || {};
        |  if ('port' in gw && !(Number.isInteger(gw.port) && gw.port >= 1 && gw.port <= 65535))
        |    found.push({ id: 'port', text: 'gateway.port must be an integer from 1 to 65535, found ' + JSON.stringify(gw.port) });
        |  if (gw.auth && 'mode' in gw.auth) found.push({ id: 'auth.mode', text: 'gateway.auth.mode is not a known key' });
        |  for (const p of ((config.plugins || {}).load || {}).paths || [])
        |    if (!fs.existsSync(path.join(root, String(p)))) found.push({ id: 'plugin', text: 'plugin path not found: ' + p });
        |  return found;
        |}
        |const { config, error } = load();
        |if (cmd === 'serve') {
        |  const gw = (config || {}).gateway || {}, token = (gw.auth || {}).token || '';
        |  require('http').createServer((req, res) => {
        |    const given = new URL(req.url, 'http://127.0.0.1').searchParams.get('token') || '';
        |    const state = !token || given === token ? 'connected' : 'unauthorized: gateway token missing or wrong';
        |    res.writeHead(200, { 'Content-Type': 'text/html; charset=utf-8' });
        |    res.end('<!doctype html><html><head><title>OpenClaw Control</title></head><body><h1>OpenClaw Control</h1><p id="state">' + state + '</p></body></html>');
        |  }).listen(gw.port || 18789, '127.0.0.1');
        |  // Ends with the gateway process that started it.
        |  const parent = process.ppid;
        |  setInterval(() => { try { process.kill(parent, 0); } catch (e) { process.exit(0); } }, 1000);
        |  return;
        |}
        |if (cmd === 'check') {
        |  if (error) { console.error(error); process.exit(1); }
        |  const found = config ? problems(config) : [];
        |  found.forEach(p => console.error('Invalid config: ' + p.text));
        |  process.exit(found.length ? 1 : 0);
        |}
        |if (error) { console.log(error); console.log('Cannot repair a config that does not parse: fix it by hand or restore a backup.'); process.exit(1); }
        |if (!config) { console.log('No config at ' + file); process.exit(1); }
        |let left = 0, changed = false;
        |for (const p of problems(config)) {
        |  if (fix && p.id === 'port') { config.gateway.port = 18789; changed = true; console.log('Fixed: ' + p.text + ', now 18789'); }
        |  else if (fix && force && p.id === 'auth.mode') { delete config.gateway.auth.mode; changed = true; console.log('Removed: gateway.auth.mode'); }
        |  else { left++; console.log('Problem: ' + p.text + (p.id === 'auth.mode' && !force ? ' (removed with --fix --force --yes)' : '')); }
        |}
        |if (changed) fs.writeFileSync(file, JSON.stringify(config, null, 2));
        |console.log(left ? left + ' problem(s) left' : 'No problems left');
        |process.exit(left ? 1 : 0);
        |""".trimMargin()

    /** Puts the stand-in where the install step puts OpenClaw. */
    fun install() {
        val file = File("$ROOTFS/usr/local/bin/openclaw")
        file.parentFile.mkdirs()
        file.writeText(script)
        file.setExecutable(true)
        File("$ROOTFS/usr/local/lib/openclaw").mkdirs()
        File("$ROOTFS/usr/local/lib/openclaw/config.js").writeText(configJs)
    }
}
