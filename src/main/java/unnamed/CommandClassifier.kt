package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal object CommandClassifier
{
	// HOST only when every command word is a builtin, a keyword or a known host binary;
	// anything that can't be resolved statically goes to DEBIAN
	suspend fun classifyCommand(command: String): ExecutionEnvironment
	{
		// Backslash-newline continuations become a space first, so a continued command is not
		// split into two command starts.
		val stripped = lineContinuation.replace(command, " ").trim()
		if (stripped.isEmpty()) return ExecutionEnvironment.HOST
		// Substitutions, here-strings, heredocs and `sh -c` hide the commands that actually run,
		// so they cannot be checked against the host list.
		if (stripped.contains("$(") || stripped.contains("`")
			|| stripped.contains("<<<")
			|| heredocPattern.containsMatchIn(stripped)
			|| nestedShellPattern.containsMatchIn(stripped)
		) return ExecutionEnvironment.DEBIAN

		for (match in commandStartPattern.findAll(stripped))
		{
			val cmd = match.groups[1]!!.value
			// These run code taken from a file or a string, which cannot be resolved here.
			if (cmd == "source" || cmd == "." || cmd == "eval") return ExecutionEnvironment.DEBIAN
		}

		val tokens = mutableListOf<String>()
		val len = stripped.length
		var i = 0
		var commandStart = true

		while (i < len)
		{
			val char = stripped[i]

			if (commandStart)
			{
				while (i < len && (stripped[i] == ' ' || stripped[i] == '\t' || stripped[i] == '\n')) i++
				if (i >= len) break
				// A leading `!` only negates the status, so the next word is still the command.
				// A `{` opening a brace group is passed over the same way.
				if (stripped[i] == '!' || (stripped[i] == '{' && i + 1 < len && stripped[i + 1].isWhitespace()))
				{
					i++
					while (i < len && (stripped[i] == ' ' || stripped[i] == '\t')) i++
					continue
				}
				// Skip leading NAME=value assignments
				while (i < len)
				{
					val word = if (i < stripped.length) {
						val ch = stripped[i]
						if (ch.isLetter() || ch == '_') {
							var end = i
							while (end < stripped.length) {
								val c = stripped[end]
								if (c.isLetterOrDigit() || c == '_') end++ else break
							}
							if (end > i) stripped.substring(i, end) else null
						} else null
					} else null
					// It is an assignment only when `=` directly follows the name. The value runs
					// to whitespace or a separator, with quoted parts skipped whole; an unclosed
					// quote gives DEBIAN.
					if (word != null && i + word.length < len && stripped[i + word.length] == '=')
					{
						var j = i + word.length + 1
						while (true)
						{
							if (j >= len) break
							val c = stripped[j]
							when {
								c == '"' -> { j = findClosingQuote(j, stripped) ?: return ExecutionEnvironment.DEBIAN }
								c == '\'' -> { j = findClosingQuote(j, stripped) ?: return ExecutionEnvironment.DEBIAN }
								c == ' ' || c == '\t' || c == '\n' || c == ';' || c == '|' || c == '&' -> break
								else -> j++
							}
						}
						i = j
						while (i < len && (stripped[i] == ' ' || stripped[i] == '\t')) i++
						continue
					}
					break
				}

				// Paths are kept whole, e.g. `./bin/run.sh`; only `run.sh` is checked later. A
				// quoted or `$`-expanded name cannot be resolved and gives DEBIAN; a word starting
				// with any other character records no token.
				val word = if (i < stripped.length) {
					val ch = stripped[i]
					if (ch.isLetter() || ch == '_' || ch == '/' || ch == '.') {
						var end = i
						while (end < stripped.length) {
							val c = stripped[end]
							if (c.isLetterOrDigit() || c == '_' || c == '-' || c == '.' || c == '/' || c == '+') end++ else break
						}
						if (end > i) stripped.substring(i, end) else null
					} else null
				} else null
				if (word != null)
				{
					tokens+=word
					i += word.length
					// A keyword such as `do` or `then` is followed by another command word.
					if (word in commandPrefixKeywords) continue
				}
				else if (i < len && (stripped[i] == '"' || stripped[i] == '\'' || stripped[i] == '$')) return ExecutionEnvironment.DEBIAN
				commandStart = false
				continue
			}

			when (char)
			{
				';', '\n' ->
				{
					// Two-character separators such as `;&`, `&&` and `||` are consumed together.
					if (i + 1 < len && (stripped[i + 1] == '&' || stripped[i + 1] == '|')) i++
					commandStart = true
					i++
				}
				'&', '|' ->
				{
					if (i + 1 < len && (stripped[i + 1] == '&' || stripped[i + 1] == '|')) i++
					commandStart = true
					i++
				}
				'(' ->
				{
					// A subshell opens a new command position.
					if (i + 1 < len && (stripped[i + 1] == '&' || stripped[i + 1] == '|')) i++
					commandStart = true
					i++
				}
				'"' -> i = findClosingQuote(i, stripped) ?: return ExecutionEnvironment.DEBIAN
				'\'' -> i = findClosingQuote(i, stripped) ?: return ExecutionEnvironment.DEBIAN
				'\\' -> i += 2
				else -> i++
			}
		}

		// Commands run by `find -exec`, `xargs` or a wrapper sit outside a command position, so
		// they are collected separately.
		val extraCandidates = mutableListOf<String>()

		for (match in findExecPattern.findAll(stripped))
			extraCandidates.add(match.groups[1]!!.value.substringAfterLast('/'))

		for (match in xargsPattern.findAll(stripped))
			extraCandidates.add(match.groups[2]!!.value.substringAfterLast('/'))

		// The first non-option, non-assignment, non-numeric argument of a wrapper is the wrapped command
		for ((name, pattern) in wrapperPatterns)
		{
			for (match in pattern.findAll(stripped))
			{
				val args = match.groups[1]!!.value.trim()
				for (word in whitespacePattern.split(args))
				{
					if (word.isEmpty() || word.startsWith("-")) continue
					if (word.contains('='))
					{
						val key = word.substringBefore('=')
						if (identifierPattern.matches(key)) continue
					}
					// Skips wrapper arguments such as `2.5m` for timeout or `0-3` and `0x3` for
					// taskset.
					if (durationPattern.matches(word) || (name == "taskset" && numericListPattern.matches(word))) continue
					extraCandidates.add(word.substringAfterLast('/'))
					// Only the first remaining word is taken as the wrapped command.
					break
				}
			}
		}

		val allWords = tokens + extraCandidates
		if (allWords.isEmpty()) return ExecutionEnvironment.HOST

		val binaries = loadBinaries()
		// A single unknown word is enough to send the whole line to DEBIAN.
		for (word in allWords)
		{
			val cmd = word.substringAfterLast('/')
			if (cmd in shellKeywords || cmd in shellBuiltins || cmd in binaries) continue
			return ExecutionEnvironment.DEBIAN
		}
		return ExecutionEnvironment.HOST
	}

	// Volatile lets the lock-free read in loadBinaries see a set published under the lock.
	@Volatile
	private var cachedBinaries: Set<String>? = null
	private val lock = Mutex()

	private val coreutils = setOf(
		"ls", "find", "grep", "egrep", "fgrep", "du", "df", "wc",
		"sed", "awk", "gawk", "head", "tail", "sort", "uniq", "cut",
		"tr", "tee", "paste", "split", "nl", "rev", "fold", "fmt",
		"expand", "unexpand", "cp", "mv", "rm", "mkdir", "rmdir",
		"ln", "touch", "chmod", "chown", "cat", "stat", "file",
		"readlink", "realpath", "basename", "dirname", "tar",
		"gzip", "gunzip", "zcat", "bzip2", "bunzip2", "zip", "unzip",
		"xz", "unxz", "sha256sum", "sha1sum", "md5sum", "base64",
		"cksum", "xargs", "echo", "printf", "yes", "seq", "date",
		"sleep", "id", "whoami", "hostname", "uname", "pwd",
		"true", "false", "env", "timeout", "nohup", "nice", "ionice",
		"taskset", "setsid", "chroot", "stdbuf", "unshare"
	)

	internal val shellBuiltins = setOf(
		"cd", "echo", "pwd", "test", "[", "true", "false",
		"exit", "source", ".", ":", "export", "set", "unset",
		"read", "eval", "exec", "trap", "type", "hash",
		"shift", "return", "break", "continue", "let",
		"declare", "typeset", "local", "readonly", "getopts",
		"shopt", "compgen", "complete", "alias", "unalias",
		"bg", "fg", "jobs", "kill", "wait", "pushd", "popd",
		"dirs", "help", "command", "builtin", "enable",
		"umask", "ulimit", "times", "history", "fc", "printf",
		"mapfile", "readarray", "caller", "logout", "suspend",
		"disown"
	)

	internal val shellKeywords = setOf(
		"if", "then", "else", "elif", "fi", "for", "while", "do",
		"done", "case", "esac", "function", "in", "select",
		"until", "time", "[[", "]]", "{", "}"
	)

	private val commandPrefixKeywords = setOf(
		"if", "then", "else", "elif", "do", "while", "until", "time"
	)

	private val findExecPattern = Regex("\\s-(?:execdir|exec)\\s+([A-Za-z_/][\\w.\\-/+]*)")
	private val xargsPattern = Regex("\\bxargs\\b((?:\\s+-\\S+(?:\\s+(?:\\d+|\\{\\}))?)*)\\s+([A-Za-z_/][\\w.\\-/+]*)")
	private val whitespacePattern = Regex("\\s+")

	private val wrapperPatterns: Map<String, Regex> = run {
		val result = mutableMapOf<String, Regex>()
		for (name in setOf("env", "timeout", "nohup", "nice", "ionice", "taskset", "setsid", "exec", "chroot", "stdbuf", "unshare"))
			// The name must follow start, whitespace or a separator. The capture stops at
			// separators, parentheses and redirections.
			result[name] = Regex("(?:^|[\\s;&|(])$name((?:\\s+[^\\s;&|()<>]+)+)")
		result
	}

	private val nestedShellPattern = Regex("\\b(?:bash|sh|dash|zsh|ksh|ash)\\s+-[a-zA-Z]*c\\b")
	private val identifierPattern = Regex("[A-Za-z_][\\w]*")
	private val durationPattern = Regex("\\d+(?:\\.\\d+)?[smhd]?")
	private val numericListPattern = Regex("[0-9a-fA-Fx,\\-]+")
	private val lineContinuation = Regex("\\\\\\r?\\n\\s*")
	// Matches `<<EOF`, `<<-'EOF'` and `<<\EOF`.
	private val heredocPattern = Regex("<<-?\\s*['\"]?[A-Za-z_\\\\]")
	private val commandStartPattern = Regex("(?:^|[;&|\\n(])\\s*([A-Za-z_.][\\w.]*)")

	// Index just past the quote matching the one at [index], or null when it is never closed
	private fun findClosingQuote(index: Int, text: String): Int?
	{
		val delimiter = text[index]
		var i = index + 1
		while (i < text.length)
		{
			val c = text[i]
			// A backslash escapes the next character only inside double quotes.
			if (c == '\\' && delimiter == '"') { i += 2; continue }
			if (c == delimiter) return i + 1
			i++
		}
		return null
	}

	private suspend fun loadBinaries(): Set<String>
	{
		cachedBinaries?.let { return it }

		lock.withLock {
			// This is checked again under the lock, so concurrent first callers scan only once.
			cachedBinaries?.let { return it }

			// `exit 0` keeps a missing directory from failing the scan.
			val result = ProcessRunner.runHostCommand(
				10_000L,
				"""for d in "${'$'}PREFIX/bin" "${'$'}PREFIX/bin/applets"; do
                [ -d "${'$'}d" ] && ls -A1 "${'$'}d" 2>/dev/null
            done
            exit 0"""
			)
			val binaries: Set<String> = if (result.success) {
				result.output.lineSequence().map { it.substringAfterLast('/') }
					.filter { it.isNotEmpty() }.toHashSet()
			} else {
				emptySet()
			}

			// The scan is only trusted when it lists at least 50 binaries
			val onHost = binaries.size >= 50

			val allBuiltins = if (onHost) coreutils union binaries else coreutils
			if (!onHost) binaries.size
			val totalCount = allBuiltins.size
			coreutils.size
			binaries.size

			// A failed or small scan is cached as well and is not rerun.
			cachedBinaries = allBuiltins
			return allBuiltins
		}
	}
}
