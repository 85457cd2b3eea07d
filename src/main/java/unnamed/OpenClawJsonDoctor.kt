/*
 * Diagnoses and repairs one JSON config file at a fixed path, and keeps timestamped snapshots of
 * it in a sibling directory. diagnose runs the checks in a fixed order: filesystem, lexical,
 * skeleton, relations, then hygiene. Each check appends DoctorFinding objects to one shared list,
 * which buildReport sorts and scores. repair blocks concurrent runs, diagnoses again, and takes a
 * snapshot. It then either regenerates the file through OpenClawConfigOps or applies per-finding
 * edits to a leniently reloaded JSONObject. It writes through a temp file and diagnoses once more
 * to decide whether to roll back. applyFix counts lexical findings as fixed because
 * loadConfigLenient has already recovered the text, so the recovery ladders in checkLexical and
 * loadConfigLenient must stay in step.
 */
package unnamed

import android.os.SystemClock
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no state except the repairing flag and the files on disk; every check reads the disk
 * afresh, so a diagnosis reflects the file as it is at call time.
 */
object OpenClawJsonDoctor {

    /**
     * Root of the config tree; checkFileSystem tests it first, and its absence is a rebuild
     * trigger.
     */
    private val OPENCLAW_DIR: File = File(
        "/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian" +
            "/root/.openclaw"
    )

    /**
     * The only file diagnose parses, and the only target of writeConfigAtomically and of
     * rollbacks.
     */
    private val CONFIG_FILE: File = File(
        "/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian" +
            "/root/.openclaw/openclaw.json"
    )

    /**
     * Holds the copies taken before each repair; listSnapshots counts only names of the form
     * snap_*.json.
     */
    private val SNAPSHOT_DIR: File = File(
        "/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian" +
            "/root/.openclaw/.doctor-snapshots"
    )

    /**
     * 2 MiB is 2,097,152 bytes; a file strictly larger than this is reported as oversized and is
     * never read.
     */
    private const val MAX_CONFIG_SIZE_BYTES = 2L * 1024 * 1024
    /**
     * pruneSnapshots keeps the newest ten snapshots, and checkHygiene flags the eleventh.
     */
    private const val MAX_SNAPSHOT_COUNT = 10
    /**
     * Non-blank tokens of 1 to 11 characters count as weak; a generated UUID token of 36
     * characters passes.
     */
    private const val TOKEN_MIN_LENGTH = 12
    /**
     * Written when gateway.port has a bad type, is out of range, or is below 1024.
     */
    private const val DEFAULT_GATEWAY_PORT = 18789
    private const val DEFAULT_MODEL = "kimi-coding/k2p5"
    private const val DEFAULT_WORKSPACE = "~/.openclaw/workspace"

    /**
     * Set by repair for the length of one run, so an overlapping call returns at once instead of
     * writing the file at the same time.
     */
    private val repairing = AtomicBoolean(false)

    // 出现这些问题时需要整体重新生成配置
    private val REBUILD_TRIGGER_IDS = setOf(
        "fs.dir.absent", "fs.file.absent", "fs.file.empty",
        "lex.empty_content", "lex.not_json_object", "lex.irrecoverable",
    )

    // ===== 公共 API =====

    fun diagnose(): Diagnosis {
        // The duration sent to analytics is the value stored under this key subtracted from
        // SystemClock.elapsedRealtime; this is separate from the wall-clock startTime used for the
        // report's elapsedMs.
        DoctorTelemetry.markStart("doctor_json_diagnose_start")
        val startTime = System.currentTimeMillis()
        // One accumulator shared by every check stage; the order of appends does not matter
        // because buildReport sorts the list again.
        val findings = ArrayList<DoctorFinding>()

        // A Failed filesystem result skips all parsing and produces a report with no fingerprint;
        // only the Ok branch reaches the later stages.
        val report = when (val fsResult = checkFileSystem(findings)) {
            is FsCheckResult.Failed -> buildReport(startTime, null, findings)
            is FsCheckResult.Ok -> {
                val content = fsResult.content
                // BOM and NUL characters are stripped first, so a defect already reported by
                // checkFileSystem does not also break parsing. Trimming turns a whitespace-only
                // file into empty text, which is reported as lex.empty_content.
                val cleaned = content.removePrefix("\uFEFF").replace("\u0000", "").trim()
                val root = checkLexical(cleaned, findings)
                // Skeleton, relation and hygiene checks need a parsed root. An unrecoverable file
                // therefore reports only filesystem and lexical findings, and hygiene problems
                // such as excess snapshots go unreported.
                if (root != null) {
                    checkSkeleton(root, findings)
                    checkRelations(root, findings)
                    checkHygiene(findings)
                }
                // The fingerprint hashes the raw text before BOM and NUL removal, so two files
                // that differ only in those characters get different fingerprints.
                buildReport(startTime, sha256Hex(content), findings)
            }
        }

        // These counts feed only the analytics event; they are not part of the returned Diagnosis.
        val criticalCount = report.findings.count { it.severity == Severity.CRITICAL }
        val errorCount = report.findings.count { it.severity == Severity.ERROR }
        val warnCount = report.findings.count { it.severity == Severity.WARN }
        // remove reads and clears the start mark together, so a later diagnose without a fresh
        // markStart reports a duration of -1.
        val startedAt = DoctorTelemetry.startTimes.remove("doctor_json_diagnose_start") as Long?
        val durationMs = if (startedAt != null) SystemClock.elapsedRealtime() - startedAt else -1L
        AnalyticsTracker.trackTechEvent(
            "doctor_json_diagnose_end",
            buildMap<String, Any> {
                put("duration_ms", durationMs)
                put("health_score", report.score)
                put("critical_count", criticalCount)
                put("error_count", errorCount)
                put("warn_count", warnCount)
            }
        )
        return report
    }

    fun repair(targetIds: List<String> = emptyList()): RepairResult {
        // compareAndSet sets the flag only when no repair is running. A losing caller gets
        // success=false with both scores at -1, which sets it apart from a real failure, whose
        // scores come from a diagnosis.
        if (!repairing.compareAndSet(false, true)) {
            return RepairResult(
                success = false,
                fixed = emptyList(),
                skipped = emptyList(),
                remaining = emptyList(),
                snapshotPath = null,
                scoreBefore = -1,
                scoreAfter = -1,
            )
        }
        // The end event is sent only when repairInternal returns normally; if it throws, the
        // exception propagates, but the finally block still clears the flag.
        DoctorTelemetry.markStart("doctor_json_repair_start")
        try {
            val result = repairInternal()
            DoctorTelemetry.reportJsonRepairEnd(
                result.fixed.size,
                result.skipped.size,
                result.scoreBefore,
                result.scoreAfter,
                result.success,
            )
            return result
        } finally {
            repairing.set(false)
        }
    }

    /**
     * 快速预检：诊断配置，存在阻断性问题时自动修复并重新诊断。
     */
    fun preFlightCheck() {
        // Any exception from diagnose or repair is reported here and swallowed, so callers of
        // preFlightCheck never see it.
        try {
            var diagnosis = diagnose()
            // A positive blockingFindings count triggers one repair attempt and one re-diagnosis,
            // with no retry loop.
            val blocking = diagnosis.blockingFindings
            if (blocking > 0) {
                // repair's result is discarded; the second diagnose carries the outcome. If
                // another repair is already running, this call gets the busy result and nothing is
                // written.
                repair()
                // 重新诊断验证修复结果
                diagnosis = diagnose()
            }
            if (diagnosis.findings.any { it.severity == Severity.CRITICAL }) {
                val critical = diagnosis.findings.filter { it.severity == Severity.CRITICAL }
                critical.joinToString("; ") { it.id }
            }
        } catch (e: Exception) {
            e.message
            e.printStackTrace()
            ErrorReporter.report("OpenClawJsonDoctor", e, "pre_flight")
        }
    }

    // ===== 修复流程 =====

    private fun repairInternal(): RepairResult {
        // This first diagnosis supplies the finding list, the baseline score, and the ids later
        // used to tell pre-existing CRITICAL findings from new ones.
        val diagnosis = diagnose()
        val findings = diagnosis.findings
        val beforeScore = diagnosis.score

        // 没有可自动修复的问题
        val fixable = findings.filter { it.hasFix }
        // With nothing fixable, the run reports success without touching disk or taking a
        // snapshot, and lists every finding as skipped.
        if (fixable.isEmpty()) {
            return RepairResult(
                success = true,
                fixed = emptyList(),
                skipped = findings.map { it.id },
                remaining = emptyList(),
                snapshotPath = null,
                scoreBefore = beforeScore,
                scoreAfter = beforeScore,
            )
        }

        // 阶段 0: 快照
        var snapPath: String? = null
        // A snapshot is taken only when the file exists. If taking it fails, snapPath stays null,
        // and that disables every rollback later in this run.
        if (CONFIG_FILE.exists()) {
            try {
                SNAPSHOT_DIR.mkdirs()
                // Names take the form snap_yyyyMMdd_HHmmss_SSS.json, with Locale.US keeping the
                // digits ASCII. copyTo throws if that exact name already exists, and the catch
                // absorbs it.
                val stamp = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())
                val snapFile = File(SNAPSHOT_DIR, "snap_$stamp.json")
                CONFIG_FILE.copyTo(snapFile)
                snapPath = snapFile.absolutePath
            } catch (e: Exception) {
                e.message
            }
        }

        // 阶段 1: 排序并拆分优先级
        val ordered = fixable.sortedWith(compareBy { it.category.ordinal })
        // A single trigger id is enough to send the run into full regeneration; the remaining
        // fixes are then layered on top of the regenerated file.
        val mustRebuild = ordered.filter { it.id in REBUILD_TRIGGER_IDS }
        val normalFixes = ordered.filter { it.id !in REBUILD_TRIGGER_IDS }
        val fixedIds = mutableListOf<String>()
        val skippedIds = mutableListOf<String>()

        // 阶段 2: 必须重新生成？→ 全部生成模式
        if (mustRebuild.isNotEmpty()) {
            // The Boolean from repairAndEnrichConfig(true) decides the branch; an exception is
            // reported and counts as false.
            val rebuilt = try {
                OPENCLAW_DIR.mkdirs()
                OpenClawConfigOps.repairAndEnrichConfig(true)
            } catch (e: Exception) {
                e.message; ErrorReporter.report("OpenClawJsonDoctor", e, "rebuild_config"); false
            }
            // When regeneration succeeds, every trigger finding counts as fixed without being
            // re-checked. The normal fixes were found in the old file but are applied to whatever
            // loadConfigLenient reads now.
            if (rebuilt) {
                fixedIds.addAll(mustRebuild.map { it.id })
                // 在重新生成基础上应用普通修复
                val config = loadConfigLenient()
                if (config != null) {
                    normalFixes.forEach { f ->
                        val ok = applyFix(config, f)
                        if (ok) fixedIds.add(f.id) else skippedIds.add(f.id)
                    }
                    // In this branch the file is always rewritten, pretty-printed with two-space
                    // indentation, even when no normal fix applied.
                    val newContent = config.toString(2)
                    // A failed write restores the most recently modified snapshot, normally the
                    // copy taken at the start of this run, and reports every fixable id as
                    // remaining.
                    if (!writeConfigAtomically(newContent)) {
                        if (snapPath != null) rollbackFromSnapshot()
                        return buildFailureResult(fixable, snapPath, beforeScore, rolledBack = snapPath != null)
                    }
                } else {
                    // If the regenerated file cannot be reloaded, all normal fixes are skipped and
                    // nothing more is written.
                    skippedIds.addAll(normalFixes.map { it.id })
                }
            } else {
                // Regeneration failed, so the trigger findings are skipped and no normal fix is
                // tried.
                skippedIds.addAll(mustRebuild.map { it.id })
            }
        } else {
            // 阶段 3: 普通修复
            val config = loadConfigLenient()
            // Without a parsable config no normal fix can run; all fixable ids are reported as
            // remaining, and any snapshot taken is left in place.
            if (config == null) {
                return RepairResult(
                    success = false,
                    fixed = emptyList(),
                    skipped = emptyList(),
                    remaining = fixable.map { it.id },
                    snapshotPath = snapPath,
                    scoreBefore = beforeScore,
                    scoreAfter = beforeScore,
                )
            }

            // Decides whether to write at all. Hygiene fixes also return true, so a run with only
            // hygiene findings still rewrites the file in re-formatted form.
            var anyChanged = false
            normalFixes.forEach { f ->
                val applied = applyFix(config, f)
                if (applied) {
                    anyChanged = true
                    fixedIds.add(f.id)
                } else {
                    skippedIds.add(f.id)
                }
            }

            if (anyChanged) {
                val newContent = config.toString(2)
                if (!writeConfigAtomically(newContent)) {
                    if (snapPath != null) rollbackFromSnapshot()
                    return buildFailureResult(fixable, snapPath, beforeScore, rolledBack = snapPath != null)
                }
            }
        }

        // 阶段 4: 重新诊断 — 写入后验证
        val finalDiagnosis = diagnose()
        // This diagnosis runs after the write; its findings decide whether to roll back, and its
        // score becomes scoreAfter.
        val allCritical = finalDiagnosis.findings.filter { it.severity == Severity.CRITICAL }
        val remainingCriticalIds = allCritical.map { it.id }
        // 仅本次修复尝试引入的 CRITICAL 才视为错误，与诊断阶段已有的区别处理
        val newCriticalIds = remainingCriticalIds.filter { it !in findings.map { o -> o.id } }

        // The comparison uses ids only, so a CRITICAL finding whose id existed before the repair
        // is tolerated even if its cause changed. For example, lex.json5_residue before and
        // lex.irrecoverable after leads to a rollback.
        if (newCriticalIds.isNotEmpty()) {
            // 写入后反而引入了新 CRITICAL → 回滚
            newCriticalIds.toString()
            if (snapPath != null) rollbackFromSnapshot()
            return buildFailureResult(fixable, snapPath, beforeScore, rolledBack = snapPath != null)
        }

        // 阶段 5: 快照修剪
        pruneSnapshots()

        // Holds ids of pre-repair findings that were neither fixed nor skipped, which are the
        // findings that were never attempted because hasFix was false.
        val remaining = findings.map { it.id }.filter { it !in fixedIds && it !in skippedIds }
        // Success means no attempted fix failed; the findings that were never attempted and the
        // post-repair score do not affect it.
        val success = skippedIds.isEmpty()

        return RepairResult(
            success = success,
            fixed = fixedIds,
            skipped = remaining,
            remaining = skippedIds,
            snapshotPath = snapPath,
            scoreBefore = beforeScore,
            scoreAfter = finalDiagnosis.score,
        )
    }

    // ===== 文件系统检查 =====

    private fun checkFileSystem(findings: MutableList<DoctorFinding>): FsCheckResult {
        // Directory, file and readability are checked in order, and each stops at its first
        // failure. At most one of these three CRITICAL findings is reported, and nothing is parsed
        // after it.
        if (!OPENCLAW_DIR.exists()) {
            findings.add(
                DoctorFinding(
                    id = "fs.dir.absent",
                    severity = Severity.CRITICAL,
                    category = Category.FILESYSTEM,
                    title = "配置目录不存在",
                    detail = "路径: ${OPENCLAW_DIR.absolutePath}",
                    fixAction = "创建目录并生成默认配置",
                    hasFix = true,
                )
            )
            return FsCheckResult.Failed
        }

        if (!CONFIG_FILE.exists()) {
            findings.add(
                DoctorFinding(
                    id = "fs.file.absent",
                    severity = Severity.CRITICAL,
                    category = Category.FILESYSTEM,
                    title = "openclaw.json 不存在",
                    fixAction = "生成默认配置文件",
                    hasFix = true,
                )
            )
            return FsCheckResult.Failed
        }

        // Unreadable files have no automatic fix because every repair path has to read the file
        // first.
        if (!CONFIG_FILE.canRead()) {
            findings.add(
                DoctorFinding(
                    id = "fs.file.no_read",
                    severity = Severity.CRITICAL,
                    category = Category.FILESYSTEM,
                    title = "配置文件不可读",
                    detail = "可能权限不足或文件被锁",
                    hasFix = false,
                    suggestion = "在 Termux 中执行: chmod 600 ${CONFIG_FILE.absolutePath}",
                )
            )
            return FsCheckResult.Failed
        }

        // A file that cannot be written is only a warning and does not stop parsing, though a
        // later repair write to it would fail.
        if (!CONFIG_FILE.canWrite()) {
            findings.add(
                DoctorFinding(
                    id = "fs.file.no_write",
                    severity = Severity.WARN,
                    category = Category.FILESYSTEM,
                    title = "配置文件只读，自动修复将无法执行",
                    hasFix = false,
                    suggestion = "在 Termux 中执行: chmod 600 ${CONFIG_FILE.absolutePath}",
                )
            )
        }

        // A length of 0 is CRITICAL, and because fs.file.empty is a rebuild trigger, repair
        // regenerates the whole file.
        val size = CONFIG_FILE.length()
        when {
            size == 0L -> {
                findings.add(
                    DoctorFinding("fs.file.empty", Severity.CRITICAL, Category.FILESYSTEM,
                        "配置文件为空 (0 字节)", fixAction = "重新生成默认配置", hasFix = true)
                )
            }
            // For example, a 3 MiB file is reported as 3072 KB; oversized files are not read and
            // have no automatic fix.
            size > MAX_CONFIG_SIZE_BYTES -> {
                findings.add(
                    DoctorFinding("fs.file.oversized", Severity.CRITICAL, Category.FILESYSTEM,
                        "配置文件异常过大 (${size / 1024} KB)",
                        detail = "可能被写入了日志或二进制内容",
                        hasFix = false,
                        suggestion = "请手动检查文件内容或从备份恢复")
                )
            }
            else -> {
                val content = try {
                    CONFIG_FILE.readText(Charsets.UTF_8)
                } catch (e: IOException) {
                    findings.add(
                        DoctorFinding("fs.file.io_error", Severity.CRITICAL, Category.FILESYSTEM,
                            "读取配置文件时 I/O 异常", detail = e.message,
                            hasFix = false,
                            suggestion = "检查文件系统完整性和存储空间")
                    )
                    return FsCheckResult.Failed
                }
                // BOM 检测
                if (content.startsWith("\uFEFF")) {
                    // This finding does not set hasFix, so whether repair treats it as fixable
                    // depends on DoctorFinding's default; applyFix simply returns true for its id.
                    findings.add(
                        DoctorFinding("fs.file.bom", Severity.WARN, Category.FILESYSTEM,
                            "文件包含 UTF-8 BOM 标记",
                            detail = "某些 JSON 解析器不兼容 BOM",
                            fixAction = "移除 BOM 标记后重新写入")
                    )
                }
                // NULL 字节检测
                if (content.contains('\u0000')) {
                    findings.add(
                        DoctorFinding("fs.file.null_bytes", Severity.ERROR, Category.FILESYSTEM,
                            "配置文件包含 NULL (\\0) 字节",
                            detail = "可能因异常写入或二进制追加导致",
                            fixAction = "清除 NULL 字节后重新写入")
                    )
                }
                // Ok carries the raw text, including any BOM or NUL characters; diagnose does the
                // cleaning.
                return FsCheckResult.Ok(content)
            }
        }
        // Reached only from the empty and oversized branches, which record their finding and end
        // the pipeline.
        return FsCheckResult.Failed
    }

    // ===== 词法检查 =====

    private fun checkLexical(content: String, findings: MutableList<DoctorFinding>): JSONObject? {
        // The content arrives cleaned and trimmed, so empty here also covers whitespace-only
        // files.
        if (content.isEmpty()) {
            findings.add(
                DoctorFinding("lex.empty_content", Severity.CRITICAL, Category.LEXICAL,
                    "配置文件内容为空（或仅含空白字符）",
                    fixAction = "重新生成默认配置", hasFix = true)
            )
            return null
        }

        // 快速检查：文件以 { 开头？
        if (!content.startsWith("{")) {
            // 前缀可能被截断或被其他终端输出污染
            // 尝试从内容中提取 JSON 对象
            val extracted = extractJsonObject(content)
            // Leading garbage before a balanced object, e.g. `warn: x` followed by `{"a":1}`,
            // yields `{"a":1}`. If that extracted text still fails to parse, null is returned
            // without trying further strategies and without lex.irrecoverable.
            if (extracted != null) {
                findings.add(
                    DoctorFinding("lex.garbage_prefix", Severity.ERROR, Category.LEXICAL,
                        "文件开头包含非 JSON 内容",
                        detail = "已从文件中提取出有效 JSON 对象",
                        fixAction = "清除无效前缀，保留有效 JSON",
                        hasFix = true)
                )
                return parseOrNull(extracted)
            } else {
                findings.add(
                    DoctorFinding("lex.not_json_object", Severity.CRITICAL, Category.LEXICAL,
                        "内容不以 '{' 开头，不是合法的 JSON 对象",
                        fixAction = "重新生成默认配置（会备份原文件）", hasFix = true)
                )
                return null
            }
        }

        // 结尾完整性
        if (!content.endsWith("}")) {
            // Truncation is reported before brackets are closed; if closing succeeds, the standard
            // parse and all later strategies are skipped.
            findings.add(
                DoctorFinding("lex.truncated", Severity.ERROR, Category.LEXICAL,
                    "文件未以 '}' 结尾，可能被截断",
                    fixAction = "尝试补全缺失的闭合括号", hasFix = true)
            )
            // 尝试补全
            val fixed = closeOpenBrackets(content)
            // If closing fails, the finding stays and the ladder goes on, so a later strategy may
            // record lex.truncated a second time.
            if (fixed != null) return fixed
        }

        // 标准 parse
        val root = parseOrNull(content)
        // A clean parse returns with no lexical finding at all.
        if (root != null) {
            return root
        }

        // 括号补全
        val closed = closeOpenBrackets(content)
        if (closed != null) {
            findings.add(
                DoctorFinding("lex.truncated", Severity.ERROR, Category.LEXICAL,
                    "JSON 括号不平衡，已自动补全缺失的闭合括号",
                    fixAction = "补全缺失的闭合括号", hasFix = true)
            )
            return closed
        }

        // 策略 1: 去注释/尾逗号
        val stripped = stripJsonComments(content)
        // Every later strategy works on the stripped text, so comments and trailing commas are
        // removed before any heuristic runs.
        val afterStrip = parseOrNull(stripped)
        if (afterStrip != null) {
            findings.add(
                DoctorFinding("lex.json5_residue", Severity.WARN, Category.LEXICAL,
                    "包含注释或尾逗号等非标准 JSON 语法",
                    fixAction = "清除非标准语法后重新格式化写入", hasFix = true)
            )
            return afterStrip
        }

        // 策略 2: 去注释后括号补全
        val bracketFix = closeOpenBrackets(stripped)
        // This path records two findings, one for each defect repaired.
        if (bracketFix != null) {
            findings.add(
                DoctorFinding("lex.json5_residue", Severity.WARN, Category.LEXICAL,
                    "包含注释或尾逗号等非标准 JSON 语法",
                    fixAction = "清除非标准语法后重新格式化写入", hasFix = true)
            )
            findings.add(
                DoctorFinding("lex.truncated", Severity.ERROR, Category.LEXICAL,
                    "JSON 括号不平衡，已自动补全缺失的闭合括号",
                    fixAction = "补全缺失的闭合括号", hasFix = true)
            )
            return bracketFix
        }

        // 策略 3: 最小花括号提取（跳过字符串内的花括号）
        val minimal = extractJsonObject(stripped)
        // Only the first balanced object is kept; any text after it is discarded.
        if (minimal != null) {
            val fixed = parseOrNull(minimal)
            if (fixed != null) {
                findings.add(
                    DoctorFinding("lex.extracted_partial", Severity.ERROR, Category.LEXICAL,
                        "从受损内容中提取出部分有效 JSON",
                        fixAction = "用提取的有效部分替代原文件", hasFix = true)
                )
                return fixed
            }
        }

        // 策略 4: 宽松解析
        val lenient = tryLenientParse(stripped)
        if (lenient != null) {
            findings.add(
                DoctorFinding("lex.brute_repaired", Severity.ERROR, Category.LEXICAL,
                    "通过启发式策略修复了语法错误",
                    fixAction = "写入修复后的内容（会备份原文件）", hasFix = true)
            )
            return lenient
        }

        // 策略 5: 悬空值修复 + 括号补全
        val repaired = repairDanglingValues(stripped)
        // closeOpenBrackets returns null for balanced input, so repaired text that no longer has
        // unclosed brackets does not succeed here.
        if (repaired != null && repaired != stripped) {
            val afterBracket = closeOpenBrackets(repaired)
            if (afterBracket != null) {
                findings.add(
                    DoctorFinding("lex.brute_repaired", Severity.ERROR, Category.LEXICAL,
                        "通过启发式策略与括号补全修复了语法错误",
                        fixAction = "写入修复后的内容（会备份原文件）", hasFix = true)
                )
                return afterBracket
            }
        }

        // 所有策略均失败
        findings.add(
            DoctorFinding("lex.irrecoverable", Severity.CRITICAL, Category.LEXICAL,
                "JSON 语法严重损坏，无法自动恢复",
                fixAction = "从备份恢复或重新生成默认配置", hasFix = true)
        )
        // Null sends diagnose straight to the report with lex.irrecoverable, which is a rebuild
        // trigger.
        return null
    }

    /**
     * 宽松解析：在标准解析基础上依次尝试引号补全、尾逗号移除、空值补全和多余逗号移除。
     */
    private fun tryLenientParse(content: String): JSONObject? {
        // 策略 a: 裸值补全 — 在引号不匹配的情况下补一个引号后尝试解析
        val quoteCount = content.count { it == '"' }
        // The count includes escaped quotes. For example, `{"a":"x}` has three quotes: appending
        // one gives `{"a":"x}"`, which fails, while inserting one before the last brace gives
        // `{"a":"x"}`, which parses.
        if (quoteCount % 2 != 0) {
            val withQuote = content + "\""
            val parsed = parseOrNull(withQuote)
            if (parsed != null) return parsed
            // 尝试插入在最后一个 } 之前
            val lastBrace = content.lastIndexOf('}')
            // The check lastBrace > 0 excludes a brace at index 0, which has nothing before it to
            // close.
            if (lastBrace > 0) {
                val before = content.substring(0, lastBrace)
                val after = content.substring(lastBrace)
                val inserted = before + "\"" + after
                val parsed2 = parseOrNull(inserted)
                if (parsed2 != null) return parsed2
            }
        }

        // 策略 b: 尾逗号移除后尝试
        val trimmed = content.trim().trimEnd(',')
        // Runs only if trailing commas were actually removed. For example, `{"a":1,` becomes
        // `{"a":1`, which fails, and then `{"a":1}`, which parses.
        if (trimmed != content.trim()) {
            val parsed = parseOrNull(trimmed)
            if (parsed != null) return parsed
            val noTrailingBrace = trimmed + "}"
            val parsed2 = parseOrNull(noTrailingBrace)
            if (parsed2 != null) return parsed2
        }

        // 策略 c: 空值补全 — 查找 key: (后接空字符串/空格/逗号) 的模式
        val emptyValued = content.replace(Regex(":\\s*\\}"), ": null}")
        // Both replacements are applied before a single parse, so `{"a":,"b":}` becomes `{"a":
        // null,"b": null}`.
        val parsed3 = parseOrNull(emptyValued.replace(Regex(":\\s*,"), ": null,"))
        if (parsed3 != null) return parsed3

        // 策略 d: 多余逗号移除
        val dedupComma = content.replace(Regex(",\\s*,"), ",")
        // Matches do not overlap, so one pass turns `1,,,2` into `1,,2` rather than `1,2`.
        val parsed4 = parseOrNull(dedupComma)
        if (parsed4 != null) return parsed4

        // Each strategy starts again from the original text; the strategies are never combined.
        return null
    }

    /**
     * 括号补全：扫描未匹配的开括号并补齐对应闭合括号。
     */
    private fun closeOpenBrackets(content: String): JSONObject? {
        // The stack holds the expected closing characters, with the innermost last.
        val stack = mutableListOf<Char>()
        var inString = false
        var escapeNext = false
        // Tracks string state so brackets inside string literals are ignored; only double quotes
        // open strings here, unlike in stripJsonComments.
        content.forEach { ch ->
            if (escapeNext) { escapeNext = false; return@forEach }
            when {
                ch == '\\' && inString -> escapeNext = true
                ch == '"' -> inString = !inString
                !inString -> when (ch) {
                    '{', '[' -> stack.add(if (ch == '{') '}' else ']')
                    '}', ']' -> {
                        // A closer that does not match the top of the stack is ignored rather than
                        // popped, so stray closers do not disturb the count.
                        if (stack.isNotEmpty() && stack.last() == ch) stack.removeAt(stack.lastIndex)
                    }
                }
            }
        }
        // Returns null when nothing is left open, even if the text fails to parse for other
        // reasons; callers rely on this to move on to the next strategy.
        if (stack.isEmpty()) return null
        // For example, `{"a":[1,2` leaves '}' and ']' on the stack; reversing them gives `]}`, and
        // the candidate is `{"a":[1,2]}`.
        val closings = stack.reversed().joinToString("")
        val candidate = content + closings
        return parseOrNull(candidate)
    }

    /**
     * 去除 JSON 注释和尾逗号（JSON5 兼容）。
     * 仅在字符串外部识别注释。
     */
    private fun stripJsonComments(json: String): String {
        // Copies the input character by character and drops comments; the trailing-comma regexes
        // then run over the whole result, string contents included.
        val sb = StringBuilder(json.length)
        var inString = false
        // Remembers which quote opened the string, so single-quoted strings are also protected
        // from comment stripping.
        var stringQuote = '"'
        var escapeNext = false
        var i = 0
        while (i < json.length) {
            val ch = json[i]
            when {
                escapeNext -> { sb.append(ch); escapeNext = false; i++ }
                inString -> {
                    sb.append(ch)
                    when (ch) {
                        '\\' -> escapeNext = true
                        stringQuote -> inString = false
                    }
                    i++
                }
                ch == '"' || ch == '\'' -> {
                    sb.append(ch)
                    inString = true
                    stringQuote = ch
                    i++
                }
                // A lone slash at the very end falls through to the else branch and is kept.
                ch == '/' && i + 1 < json.length -> {
                    when (json[i + 1]) {
                        '/' -> {
                            // 单行注释 — 跳过直到换行
                            i += 2
                            // The newline itself is kept, so the line structure survives.
                            while (i < json.length && json[i] != '\n') i++
                        }
                        '*' -> {
                            // 块注释 — 跳过直到 */，未闭合则丢弃剩余内容
                            i += 2
                            var closed = false
                            while (i + 1 < json.length) {
                                if (json[i] == '*' && json[i + 1] == '/') { i += 2; closed = true; break }
                                i++
                            }
                            // An unterminated block comment removes everything after it; the
                            // bracket-closing strategies may then complete the prefix that is
                            // left.
                            if (!closed) i = json.length
                        }
                        else -> { sb.append(ch); i++ }
                    }
                }
                else -> { sb.append(ch); i++ }
            }
        }
        // 移除尾逗号
        return sb.toString()
            .replace(Regex(",\\s*\\}"), "}")
            .replace(Regex(",\\s*\\]"), "]")
    }

    // 补全悬空引号、尾逗号和空值，未产生变化时返回 null
    fun repairDanglingValues(content: String): String? {
        // Applies the lenient steps one after another on the same text: append a quote if the
        // count is odd, trim trailing commas, null out empty values, collapse doubled commas. For
        // example, `{"a":,"b":2,` becomes `{"a": null,"b":2`, which closeOpenBrackets then
        // completes to a parsable object.
        val quoteCount = content.count { it == '"' }
        val result = if (quoteCount % 2 != 0) "$content\"" else content
        // The result is compared with the untrimmed input, so a change in surrounding whitespace
        // alone also counts as a change.
        return result.trim().trimEnd(',')
            .replace(Regex(":\\s*\\}"), ": null}")
            .replace(Regex(":\\s*,"), ": null,")
            .replace(Regex(",\\s*,"), ",")
            .takeIf { it != content }
    }

    // 提取第一个括号平衡的 JSON 对象文本（跳过字符串内的花括号）
    fun extractJsonObject(content: String): String? {
        // Starts at the first '{' anywhere in the text, even one inside a string in leading
        // garbage.
        val start = content.indexOf('{')
        if (start < 0) return null
        // Only braces outside strings change the depth; square brackets are not tracked.
        var depth = 0
        var inString = false
        var stringQuote = '"'
        var escapeNext = false
        // Returns as soon as depth falls back to zero. For example, `x {"k":"}"} y` gives
        // `{"k":"}"}`, because the quoted brace is skipped.
        for (i in start until content.length) {
            val ch = content[i]
            when {
                escapeNext -> escapeNext = false
                inString -> when {
                    ch == '\\' -> escapeNext = true
                    ch == stringQuote -> inString = false
                }
                ch == '"' || ch == '\'' -> { inString = true; stringQuote = ch }
                ch == '{' -> depth++
                ch == '}' -> { depth--; if (depth == 0) return content.substring(start, i + 1) }
            }
        }
        // Null when the braces never balance, as with truncated input.
        return null
    }

    // ===== 骨架检查 =====

    private fun checkSkeleton(root: JSONObject, findings: MutableList<DoctorFinding>) {
        // agents
        val agents = root.optJSONObject("agents")
        // optJSONObject returns null both when agents is missing and when it is not an object. A
        // non-object agents value therefore produces this finding and also skel.type.agents
        // further down.
        if (agents == null) {
            findings.add(
                DoctorFinding("skel.agents.absent", Severity.WARN, Category.SKELETON,
                    "缺少 agents 配置节", fixAction = "添加 agents.defaults 默认配置 ($DEFAULT_MODEL)", hasFix = true)
            )
        } else {
            val defaults = agents.optJSONObject("defaults")
            if (defaults == null) {
                findings.add(
                    DoctorFinding("skel.agents.defaults.absent", Severity.WARN, Category.SKELETON,
                        "缺少 agents.defaults 配置", fixAction = "添加默认模型和工作区配置", hasFix = true)
                )
            } else {
                // model 类型校验
                val modelVal = defaults.opt("model")
                // An explicit JSON null is treated the same as a missing key.
                if (modelVal == null || modelVal == JSONObject.NULL) {
                    findings.add(
                        DoctorFinding("skel.agents.model.absent", Severity.WARN, Category.SKELETON,
                            "缺少默认模型配置 (agents.defaults.model)", fixAction = "设置为 $DEFAULT_MODEL", hasFix = true)
                    )
                } else {
                    // The expected shape is an object with a non-blank primary string. The
                    // branches are exclusive, so at most one model finding is produced per
                    // diagnosis.
                    when (modelVal) {
                        is JSONObject -> {
                            if (modelVal.length() == 0) {
                                findings.add(
                                    DoctorFinding("skel.agents.model.empty_object", Severity.WARN, Category.SKELETON,
                                        "agents.defaults.model 是空对象", fixAction = "设置 model.primary 为 $DEFAULT_MODEL", hasFix = true)
                                )
                            } else if (!modelVal.has("primary")) {
                                findings.add(
                                    DoctorFinding("skel.agents.model.no_primary", Severity.WARN, Category.SKELETON,
                                        "agents.defaults.model 缺少 primary 入口", fixAction = "添加 model.primary = $DEFAULT_MODEL", hasFix = true)
                                )
                            } else {
                                // optString turns non-string values into text, so a numeric
                                // primary passes this check.
                                val primary = modelVal.optString("primary", "")
                                if (primary.isBlank()) {
                                    findings.add(
                                        DoctorFinding("skel.agents.model.primary_blank", Severity.WARN, Category.SKELETON,
                                            "agents.defaults.model.primary 为空字符串", fixAction = "设置为 $DEFAULT_MODEL", hasFix = true)
                                    )
                                }
                            }
                        }
                        is String -> {
                            if (modelVal.isBlank()) {
                                findings.add(
                                    DoctorFinding("skel.agents.model.blank_str", Severity.WARN, Category.SKELETON,
                                        "agents.defaults.model 为空字符串", fixAction = "设置为 $DEFAULT_MODEL", hasFix = true)
                                )
                            } else {
                                // A non-blank string such as "vendor/m" is still flagged, because
                                // the object form is expected; the fix keeps the string as the new
                                // primary.
                                findings.add(
                                    DoctorFinding("skel.agents.model.type_mismatch", Severity.WARN, Category.SKELETON,
                                        "agents.defaults.model 应为对象而非字符串",
                                        fixAction = "将字符串 \"$modelVal\" 转换为 {\"primary\": \"$modelVal\"}", hasFix = true)
                                )
                            }
                        }
                        else -> {
                            findings.add(
                                DoctorFinding("skel.agents.model.type_mismatch", Severity.WARN, Category.SKELETON,
                                    "agents.defaults.model 应为对象，实际为 ${typeName(modelVal)}", fixAction = "重置为 {\"primary\": \"$DEFAULT_MODEL\"}", hasFix = true)
                            )
                        }
                    }
                }

                // workspace 类型 + 路径穿越检测
                val workspace = defaults.opt("workspace")
                // A missing workspace is only INFO and does not set hasFix here; applyFix still
                // handles the id if it is attempted.
                if (workspace == null || workspace == JSONObject.NULL) {
                    findings.add(
                        DoctorFinding("skel.agents.workspace.absent", Severity.INFO, Category.SKELETON,
                            "未设置默认工作区路径", fixAction = "设置为 $DEFAULT_WORKSPACE")
                    )
                } else {
                    // Order matters: any string containing ".." is reported as traversal, and a
                    // non-blank string without ".." produces no finding.
                    when {
                        workspace is String && workspace.contains("..") -> findings.add(
                            DoctorFinding("skel.agents.workspace.traversal", Severity.ERROR, Category.SKELETON,
                                "工作区路径包含 '..'，存在路径穿越风险", fixAction = "重置为 $DEFAULT_WORKSPACE", hasFix = true)
                        )
                        workspace is String && workspace.isBlank() -> findings.add(
                            DoctorFinding("skel.agents.workspace.blank", Severity.WARN, Category.SKELETON,
                                "工作区路径为空字符串", fixAction = "设置为 $DEFAULT_WORKSPACE", hasFix = true)
                        )
                        workspace !is String -> findings.add(
                            DoctorFinding("skel.agents.workspace.bad_type", Severity.WARN, Category.SKELETON,
                                "agents.defaults.workspace 应为字符串，实际为 ${typeName(workspace)}",
                                fixAction = "重置为 $DEFAULT_WORKSPACE", hasFix = true)
                        )
                    }
                }
            }
        }

        // gateway
        val gateway = root.optJSONObject("gateway")
        // A missing gateway is ERROR; its fix writes mode and a token but no port.
        if (gateway == null) {
            findings.add(
                DoctorFinding("skel.gateway.absent", Severity.ERROR, Category.SKELETON,
                    "缺少 gateway 配置节，Gateway 无法正常启动",
                    fixAction = "添加 gateway 默认配置（mode=local, 生成 auth.token）", hasFix = true)
            )
        } else {
            // port
            val portVal = gateway.opt("port")
            // A missing or null port is accepted without a finding.
            if (portVal != null && portVal != JSONObject.NULL) {
                // Numbers are truncated by toLong, so 8080.9 becomes 8080. Numeric strings such as
                // "8080" are accepted, while "80a" gives null and a bad-type finding.
                val port = when (portVal) {
                    is Int -> portVal.toLong()
                    is Long -> portVal
                    is Number -> portVal.toLong()
                    is String -> portVal.toLongOrNull()
                    else -> null
                }
                when {
                    port == null -> findings.add(
                        DoctorFinding("skel.gateway.port.bad_type", Severity.ERROR, Category.SKELETON,
                            "gateway.port 类型无效", "期望整数，实际为 ${typeName(portVal)}",
                            fixAction = "重置为 $DEFAULT_GATEWAY_PORT", hasFix = true)
                    )
                    // Checked before the privileged rule, so 0 and 70000 are range errors, and
                    // only 1 to 1023 reach the privileged warning.
                    port !in 1..65535 -> findings.add(
                        DoctorFinding("skel.gateway.port.range", Severity.ERROR, Category.SKELETON,
                            "gateway.port 超出 1-65535 范围 (当前: $port)",
                            fixAction = "重置为 $DEFAULT_GATEWAY_PORT", hasFix = true)
                    )
                    port < 1024 -> findings.add(
                        DoctorFinding("skel.gateway.port.privileged", Severity.WARN, Category.SKELETON,
                            "gateway.port 使用了特权端口 ($port)，Termux 环境下可能无法绑定",
                            fixAction = "重置为 $DEFAULT_GATEWAY_PORT", hasFix = true)
                    )
                }
            }

            // auth
            val auth = gateway.optJSONObject("auth")
            // A missing auth block is only INFO, but its fix generates a token, the same as for a
            // blank token.
            if (auth == null) {
                findings.add(
                    DoctorFinding("skel.gateway.auth.absent", Severity.INFO, Category.SKELETON,
                        "缺少 gateway.auth 配置，网关将无认证保护",
                        fixAction = "生成 auth.token 安全令牌", hasFix = true)
                )
            } else {
                // 检测不被 Gateway 支持的 mode 字段
                if (auth.has("mode")) {
                    // Any mode key is flagged whatever its value; the fix removes the key.
                    findings.add(DoctorFinding(
                        "skel.gateway.auth.mode_invalid", Severity.ERROR, Category.SKELETON,
                        "gateway.auth 包含不支持的 \"mode\" 字段，会导致 Gateway 启动失败",
                        detail = "当前值: \"${auth.optString("mode", "")}\", OpenClaw Gateway 不识别此字段",
                        fixAction = "移除 gateway.auth.mode 字段",
                        hasFix = true,
                    ))
                }

                // optString gives empty text for a missing token, so a missing token and a blank
                // one share one finding.
                val token = auth.optString("token", "")
                when {
                    token.isBlank() -> findings.add(
                        DoctorFinding("skel.gateway.token.blank", Severity.ERROR, Category.SKELETON,
                            "gateway.auth.token 为空，网关认证不安全",
                            fixAction = "生成 UUID 安全令牌", hasFix = true)
                    )
                    // For example, an 8-character token is weak, and 12 or more characters pass.
                    token.length < TOKEN_MIN_LENGTH -> findings.add(
                        DoctorFinding("skel.gateway.token.weak", Severity.WARN, Category.SKELETON,
                            "gateway.auth.token 仅 ${token.length} 字符，建议 ≥ $TOKEN_MIN_LENGTH",
                            fixAction = "生成 UUID 安全令牌", hasFix = true)
                    )
                }
            }

            // bind — 校验已知稳定值
            val bindVal = gateway.optString("bind", "")
            // An empty or missing bind is not checked; a non-empty value outside the five listed
            // gives an INFO note with no fix.
            if (bindVal.isNotEmpty()) {
                val knownBinds = setOf("127.0.0.1", "0.0.0.0", "localhost", "::1", "::")
                if (bindVal !in knownBinds) {
                    findings.add(DoctorFinding(
                        "skel.gateway.bind.unusual", Severity.INFO, Category.SKELETON,
                        "gateway.bind 设置为非常规地址: $bindVal",
                        hasFix = false,
                        suggestion = "常用值：127.0.0.1（本机访问）或 0.0.0.0（允许外部访问）",
                    ))
                }
            }

            // mode — 校验已支持值
            val modeVal = gateway.optString("mode", "")
            // A missing mode is ERROR; a value outside the three known ones is WARN and is reset
            // to local.
            if (modeVal.isEmpty()) {
                findings.add(DoctorFinding(
                    "skel.gateway.mode.absent", Severity.ERROR, Category.SKELETON,
                    "缺少 gateway.mode 配置，Gateway 可能无法正常启动",
                    detail = "合法值: local, remote, docker",
                    fixAction = "设置为 local",
                    hasFix = true,
                ))
            } else {
                val knownModes = setOf("local", "remote", "docker")
                if (modeVal !in knownModes) {
                    findings.add(DoctorFinding(
                        "skel.gateway.mode.unknown", Severity.WARN, Category.SKELETON,
                        "gateway.mode 值未知: \"$modeVal\"",
                        detail = "合法值: ${knownModes.joinToString()}",
                        fixAction = "重置为 local",
                        hasFix = true,
                    ))
                }
            }
        }

        // plugins
        val plugins = root.optJSONObject("plugins")
        // The ?. chain yields null if any level is missing or has the wrong type.
        val paths = plugins?.optJSONObject("load")?.optJSONArray("paths")
        val kimiPath = "/root/.openclaw/extensions/kimi-claw"
        // Each element is compared by exact string; a trailing slash or any other spelling counts
        // as absent.
        val hasKimiPath = if (paths != null) {
            (0 until paths.length()).any { paths.optString(it, "") == kimiPath }
        } else false
        if (!hasKimiPath) {
            findings.add(
                DoctorFinding("skel.plugins.kimi_claw_path.absent", Severity.ERROR, Category.SKELETON,
                    "plugins.load.paths 缺少 kimi-claw 扩展路径，插件不会被加载",
                    detail = "可能被 openclaw CLI 的 doctor 命令覆盖丢失",
                    fixAction = "添加 $kimiPath 到 plugins.load.paths", hasFix = true)
            )
        }

        // tools
        val tools = root.optJSONObject("tools")
        // The whole tools block is optional, and its checks run only when it is an object.
        if (tools != null) {
            val profile = tools.optString("profile", "")
            if (profile.isNotEmpty()) {
                val knownProfiles = setOf("full", "default", "minimal", "none")
                if (profile !in knownProfiles) {
                    findings.add(
                        DoctorFinding("skel.tools.profile.unknown", Severity.WARN, Category.SKELETON,
                            "tools.profile 值未知: \"$profile\"",
                            detail = "合法值: ${knownProfiles.joinToString()}",
                            fixAction = "重置为 full", hasFix = true)
                    )
                }
            }
            // exec.host
            val exec = tools.optJSONObject("exec")
            if (exec != null) {
                val host = exec.optString("host", "")
                if (host.isNotEmpty()) {
                    val knownHosts = setOf("gateway", "local", "docker")
                    if (host !in knownHosts) {
                        findings.add(
                            DoctorFinding("skel.tools.exec_host.unknown", Severity.WARN, Category.SKELETON,
                                "tools.exec.host 值未知: \"$host\"",
                                detail = "合法值: ${knownHosts.joinToString()}",
                                fixAction = "重置为 gateway", hasFix = true)
                        )
                    }
                }
            }
            // allow 数组类型
            val allow = tools.opt("allow")
            // A missing or null allow is accepted; any other non-array value is ERROR with no
            // automatic fix.
            if (allow != null && allow != JSONObject.NULL && allow !is JSONArray) {
                findings.add(
                    DoctorFinding("skel.tools.allow.bad_type", Severity.ERROR, Category.SKELETON,
                        "tools.allow 应为 JSON 数组，实际为 ${typeName(allow)}",
                        hasFix = false,
                        suggestion = "将 tools.allow 修改为数组格式，如 [\"*\"]")
                )
            }
        }

        // 关键节类型校验
        for (key in listOf("agents", "gateway", "channels", "plugins", "models", "auth",
                           "secrets", "tools")) {
            // Each listed top-level section, if present and not null, must be an object; a string
            // or array produces skel.type.<key> with no automatic fix.
            val v = root.opt(key)
            if (v != null && v !is JSONObject && v != JSONObject.NULL) {
                findings.add(
                    DoctorFinding("skel.type.$key", Severity.ERROR, Category.SKELETON,
                        "\"$key\" 应为 JSON 对象，实际为 ${typeName(v)}",
                        hasFix = false,
                        suggestion = "将 \"$key\" 的值修改为 JSON 对象 ({})")
                )
            }
        }
    }

    // ===== 关联检查 =====

    private fun checkRelations(root: JSONObject, findings: MutableList<DoctorFinding>) {
        val channels = root.optJSONObject("channels")
        if (channels != null) {
            val keys = channels.keys()
            while (keys.hasNext()) {
                val channelId = keys.next()
                val channel = channels.optJSONObject(channelId) ?: continue
                // A channel without enabled=true is skipped, and a missing enabled key counts as
                // false.
                val enabled = channel.optBoolean("enabled", false)
                if (!enabled) continue

                // Only two channel ids have credential checks; other enabled channels get no
                // finding here.
                when (channelId) {
                    "telegram" -> {
                        val token = channel.optString("botToken", "")
                        if (token.isBlank()) {
                            findings.add(
                                DoctorFinding("rel.channel.${channelId}.token_blank", Severity.ERROR, Category.RELATION,
                                    "Telegram 已启用但 botToken 为空",
                                    hasFix = false,
                                    suggestion = "填写有效的 Telegram Bot Token")
                            )
                        }
                    }
                    "feishu" -> {
                        val missingFields = mutableListOf<String>()
                        // Both fields are collected so that one finding names every missing field,
                        // e.g. "appId, appSecret".
                        if (channel.optString("appId", "").isBlank()) missingFields.add("appId")
                        if (channel.optString("appSecret", "").isBlank()) missingFields.add("appSecret")
                        if (missingFields.isNotEmpty()) {
                            findings.add(
                                DoctorFinding("rel.channel.${channelId}.cred_incomplete", Severity.ERROR, Category.RELATION,
                                    "飞书已启用但 ${missingFields.joinToString()} 为空",
                                    hasFix = false,
                                    suggestion = "填写有效的飞书应用凭证")
                            )
                        }
                    }
                }
            }
        }

        // 孤儿插件
        val pluginsJson = root.optJSONObject("plugins")
        if (pluginsJson != null) {
            val entries = pluginsJson.optJSONObject("entries")
            if (entries != null) {
                val channelsSection = root.optJSONObject("channels")
                // Entries in this set are exempt from needing a matching channel.
                val knownNonChannelPlugins = setOf("kimi-claw")
                val pIter = entries.keys()
                while (pIter.hasNext()) {
                    val pKey = pIter.next()
                    val pVal = entries.optJSONObject(pKey) ?: continue
                    val enabled = pVal.optBoolean("enabled", false)
                    if (!enabled) continue
                    if (pKey in knownNonChannelPlugins) continue
                    // An orphan is an enabled plugin entry with no channel key of the same name;
                    // the channel's own enabled flag is not considered.
                    if (channelsSection != null && channelsSection.has(pKey)) continue
                    findings.add(
                        DoctorFinding("rel.plugin.orphan.$pKey", Severity.WARN, Category.RELATION,
                            "插件 \"$pKey\" 已启用但缺少对应的 channel 配置",
                            hasFix = false,
                            suggestion = "添加 channels.$pKey 配置或禁用此插件")
                    )
                }
            }
        }

        // 渠道-插件映射：channel.enabled=true → plugins.entries.*.enabled=true
        val chs1 = root.optJSONObject("channels")
        // The reverse of the orphan check: every enabled channel needs an enabled plugin entry of
        // the same name, and unlike the orphan case this one is fixable.
        if (chs1 != null) {
            val entries = root.optJSONObject("plugins")?.optJSONObject("entries")
            val ci = chs1.keys()
            while (ci.hasNext()) {
                val name = ci.next()
                val ch = chs1.optJSONObject(name) ?: continue
                if (!ch.optBoolean("enabled", false)) continue
                val plugin = entries?.optJSONObject(name)
                // An entry that exists but is disabled is reported too, and its fix replaces the
                // entry.
                if (plugin == null || !plugin.optBoolean("enabled", false)) {
                    findings.add(
                        DoctorFinding("rel.channel.plugin_entry_absent.$name", Severity.WARN, Category.RELATION,
                            "渠道 \"$name\" 已启用但缺少 plugins.entries.$name.enabled",
                            detail = "channels.$name.enabled=true，但 plugins.entries.$name 不存在或未启用",
                            fixAction = "添加 plugins.entries.$name.enabled = true", hasFix = true)
                    )
                }
            }
        }

        // 模型格式检查
        val agentsMap = root.optJSONObject("agents")
        if (agentsMap != null) {
            val defaults = agentsMap.optJSONObject("defaults")
            if (defaults != null) {
                val modelVal = defaults.opt("model")
                // Both model shapes are accepted here, so a string model can trigger this finding
                // as well as the type-mismatch finding.
                val primaryModel: String? = when (modelVal) {
                    is String -> modelVal
                    is JSONObject -> modelVal.optString("primary", "")
                    else -> null
                }
                // For example, "k2p5" is flagged and "vendor/k2p5" is not.
                if (primaryModel != null && primaryModel.isNotBlank() && !primaryModel.contains('/')) {
                    findings.add(
                        DoctorFinding("rel.model.format", Severity.WARN, Category.RELATION,
                            "默认模型 \"$primaryModel\" 不含 '/'，建议使用 provider/model 格式",
                            hasFix = false,
                            suggestion = "示例: kimi-coding/k2p5, anthropic/claude-sonnet-4-5")
                    )
                }
            }
        }

        // agents.list id 缺失与重复检测
        if (agentsMap != null) {
            val agentsList = agentsMap.optJSONArray("list")
            if (agentsList != null) {
                // Only non-blank ids are tracked. Set.add returns false on a repeat, giving one
                // finding for each extra occurrence.
                val seenIds = mutableSetOf<String>()
                for (i in 0 until agentsList.length()) {
                    // Entries that are not objects are skipped without a finding.
                    val entry = agentsList.optJSONObject(i) ?: continue
                    val id = entry.optString("id", "")
                    if (id.isBlank()) {
                        findings.add(
                            DoctorFinding("rel.agents.list[$i].id_missing", Severity.WARN, Category.RELATION,
                                "agents.list[$i] 缺少 id 字段",
                                hasFix = false,
                                suggestion = "请为第 ${i + 1} 个 agent 配置添加唯一的 id")
                        )
                    } else if (!seenIds.add(id)) {
                        findings.add(
                            DoctorFinding("rel.agents.dup_id.$id", Severity.WARN, Category.RELATION,
                                "agents.list 中存在重复 id: \"$id\"",
                                hasFix = false,
                                suggestion = "确保每个 agent 拥有唯一 id")
                        )
                    }
                }
            }
        }
    }

    // ===== 卫生检查 =====

    private fun checkHygiene(findings: MutableList<DoctorFinding>) {
        // 快照数量
        val snapCount = listSnapshots().size
        // More than ten snapshots, meaning eleven or more, gives an INFO finding whose fix prunes
        // down to the newest ten.
        if (snapCount > MAX_SNAPSHOT_COUNT) {
            findings.add(
                DoctorFinding("hyg.snapshots.excess", Severity.INFO, Category.HYGIENE,
                    "Doctor 快照较多 ($snapCount 个)，建议清理",
                    fixAction = "清理旧快照，保留最近 $MAX_SNAPSHOT_COUNT 个", hasFix = true)
            )
        }

        // 备份文件数量
        val backupCount = OPENCLAW_DIR.listFiles { _, name -> name.endsWith(".bak") }?.size ?: 0
        // listFiles returns null when the directory cannot be listed, and that counts as zero.
        if (backupCount > 10) {
            findings.add(
                DoctorFinding("hyg.backups.excess", Severity.INFO, Category.HYGIENE,
                    "配置目录下有 $backupCount 个 .bak 文件",
                    hasFix = false,
                    suggestion = "可手动删除 ${OPENCLAW_DIR.name}/ 下的 .bak 文件释放空间")
            )
        }

        // 过期 PID 文件
        val pidFile = File(OPENCLAW_DIR, "gateway.pid")
        if (pidFile.exists()) {
            // Age is wall-clock milliseconds since the last modification, and 24*3600*1000 is
            // 86,400,000 ms. A modification time in the future gives a negative age and no
            // finding.
            val age = System.currentTimeMillis() - pidFile.lastModified()
            if (age > 24 * 3600 * 1000) {
                findings.add(
                    DoctorFinding("hyg.stale_pid", Severity.INFO, Category.HYGIENE,
                        "gateway.pid 文件已超过 24 小时未更新，可能是残留",
                        fixAction = "删除过期的 PID 文件", hasFix = true)
                )
            }
        }

        // 临时文件残留
        val tmpResidue = OPENCLAW_DIR.listFiles { _, name ->
            name.startsWith(".tmp-") || name.endsWith(".tmp")
        }
        if (tmpResidue != null && tmpResidue.isNotEmpty()) {
            findings.add(
                DoctorFinding("hyg.tmp_residue", Severity.INFO, Category.HYGIENE,
                    "${tmpResidue.size} 个临时文件残留在配置目录中",
                    fixAction = "清除残留临时文件", hasFix = true)
            )
        }
    }

    // ===== 修复实现 =====

    private fun applyFix(config: JSONObject, finding: DoctorFinding): Boolean {
        // Returns whether the finding counts as fixed; any exception is reported and counts as a
        // skip. JSON edits go into the shared config object, which the caller writes once after
        // all fixes have run.
        return try {
            // Hygiene fixes act on disk straight away, before the config is written, so a later
            // rollback of the config does not undo them.
            when (finding.id) {
                // 卫生类 — 只做 I/O，不修改 JSON
                "hyg.snapshots.excess" -> { pruneSnapshots(); true }
                "hyg.stale_pid" -> { File(OPENCLAW_DIR, "gateway.pid").delete(); true }
                "hyg.tmp_residue" -> {
                    OPENCLAW_DIR.listFiles { _, name -> name.startsWith(".tmp-") || name.endsWith(".tmp") }
                        ?.forEach { it.delete() }; true
                }

                // 词法问题已在宽松加载配置时修正，直接标记成功
                "lex.garbage_prefix", "lex.truncated", "lex.json5_residue",
                "lex.extracted_partial", "lex.brute_repaired" -> true

                // BOM 与 NULL 字节已在宽松加载配置时清除
                "fs.file.bom" -> { true }
                "fs.file.null_bytes" -> true

                // 骨架层修复
                "skel.agents.absent", "skel.agents.defaults.absent" -> {
                    // The IfAbsent variant keeps an existing model or workspace and creates only
                    // the missing parts of agents.defaults.
                    putPathIfAbsent(config, "agents.defaults.model", defaultModelConfig())
                    putPathIfAbsent(config, "agents.defaults.workspace", DEFAULT_WORKSPACE)
                    true
                }
                "skel.agents.model.absent" -> {
                    putPath(config, "agents.defaults.model", defaultModelConfig()); true
                }
                "skel.agents.model.no_primary", "skel.agents.model.empty_object", "skel.agents.model.primary_blank" -> {
                    // Falls back to a new object when model is missing, and putPathIfAbsent stores
                    // it only if no model key exists. An existing model object is changed in
                    // place.
                    val modelVal = getModelValue(config) ?: JSONObject()
                    if (modelVal is JSONObject) {
                        modelVal.put("primary", DEFAULT_MODEL)
                        putPathIfAbsent(config, "agents.defaults.model", modelVal)
                    } else {
                        // A model value that is not an object is overwritten with the default
                        // object.
                        putPath(config, "agents.defaults.model", defaultModelConfig())
                    }
                    true
                }
                "skel.agents.model.blank_str" -> {
                    putPath(config, "agents.defaults.model", defaultModelConfig()); true
                }
                "skel.agents.model.type_mismatch" -> {
                    val modelVal = getModelValue(config)
                    // The current string becomes primary, so "vendor/m" turns into
                    // {"primary":"vendor/m"}; a non-string or blank value gets the default model
                    // instead.
                    val str = if (modelVal is String && modelVal.isNotBlank()) modelVal else DEFAULT_MODEL
                    val obj = JSONObject()
                    obj.put("primary", str)
                    putPath(config, "agents.defaults.model", obj)
                    true
                }
                "skel.agents.workspace.absent" -> {
                    putPathIfAbsent(config, "agents.defaults.workspace", DEFAULT_WORKSPACE); true
                }
                "skel.agents.workspace.traversal", "skel.agents.workspace.bad_type", "skel.agents.workspace.blank" -> {
                    putPath(config, "agents.defaults.workspace", DEFAULT_WORKSPACE); true
                }
                "skel.gateway.absent" -> {
                    // putPath creates gateway and gateway.auth as needed; UUID strings have 36
                    // characters, well above the 12-character minimum.
                    putPath(config, "gateway.mode", "local")
                    val token = UUID.randomUUID().toString()
                    putPath(config, "gateway.auth.token", token)
                    true
                }
                "skel.gateway.token.blank", "skel.gateway.auth.absent" -> {
                    val token = UUID.randomUUID().toString()
                    putPath(config, "gateway.auth.token", token)
                    true
                }
                "skel.gateway.token.weak" -> {
                    val token = UUID.randomUUID().toString()
                    putPath(config, "gateway.auth.token", token); true
                }
                "skel.gateway.port.bad_type", "skel.gateway.port.range", "skel.gateway.port.privileged" -> {
                    putPath(config, "gateway.port", DEFAULT_GATEWAY_PORT); true
                }
                "skel.gateway.mode.absent" -> { putPath(config, "gateway.mode", "local"); true }
                "skel.gateway.mode.unknown" -> {
                    putPath(config, "gateway.mode", "local")
                    true
                }
                "skel.plugins.kimi_claw_path.absent" -> {
                    // Each level is created only when missing or not an object; a non-object value
                    // at that key is replaced by put.
                    val plugins = config.optJSONObject("plugins") ?: JSONObject().also { config.put("plugins", it) }
                    val load = plugins.optJSONObject("load") ?: JSONObject().also { plugins.put("load", it) }
                    val paths = load.optJSONArray("paths") ?: JSONArray().also { load.put("paths", it) }
                    val kimiPath = "/root/.openclaw/extensions/kimi-claw"
                    // Membership is checked again so that a repeated fix does not append a
                    // duplicate path.
                    val exists = (0 until paths.length()).any { paths.optString(it, "") == kimiPath }
                    if (!exists) paths.put(kimiPath); true
                }
                "skel.gateway.auth.mode_invalid" -> {
                    // Returns false, making this a skip, when the auth object is no longer there,
                    // for instance after regeneration.
                    val gatewayJson = config.optJSONObject("gateway")
                    val authJson = gatewayJson?.optJSONObject("auth")
                    if (authJson != null) {
                        authJson.remove("mode"); true
                    } else false
                }
                "skel.tools.profile.unknown" -> {
                    putPath(config, "tools.profile", "full"); true
                }
                "skel.tools.exec_host.unknown" -> {
                    putPath(config, "tools.exec.host", "gateway"); true
                }
                else -> {
                    // 渠道-插件映射：缺失 entry 时补 enabled=true
                    if (finding.id.startsWith("rel.channel.plugin_entry_absent.")) {
                        // The channel name comes from the id suffix, so
                        // rel.channel.plugin_entry_absent.foo gives foo.
                        val name = finding.id.removePrefix("rel.channel.plugin_entry_absent.")
                        val plugins = config.optJSONObject("plugins") ?: JSONObject().also { config.put("plugins", it) }
                        val entries = plugins.optJSONObject("entries") ?: JSONObject().also { plugins.put("entries", it) }
                        val entry = JSONObject()
                        entry.put("enabled", true)
                        // Replaces any existing entry of that name as a whole, so other keys a
                        // disabled entry had are dropped.
                        entries.put(name, entry)
                        true
                    } else {
                        // Any other id, including fixable ids that have no case here, counts as
                        // skipped.
                        false
                    }
                }
            }
        } catch (e: Exception) {
            e.message; ErrorReporter.report("OpenClawJsonDoctor", e, "apply_fix"); false
        }
    }

    // ===== 原子写入 =====

    private fun writeConfigAtomically(content: String): Boolean {
        return try {
            val targetFile = CONFIG_FILE
            targetFile.parentFile?.mkdirs()

            // The temp file is placed in the same directory as the target so the rename stays on
            // one filesystem; nanoTime gives each attempt its own name.
            val tmpFile = File(targetFile.parentFile, ".openclaw.json.tmp.${System.nanoTime()}")
            tmpFile.writeText(content, Charsets.UTF_8)

            // 写入后立即重新解析验证
            val verified = try { JSONObject(tmpFile.readText(Charsets.UTF_8)) } catch (_: JSONException) { null }
            if (verified == null) {
                tmpFile.delete()
                return false
            }

            // 原子重命名
            if (!tmpFile.renameTo(targetFile)) {
                // When rename fails, the text is copied over the target in an ordinary, non-atomic
                // write, and the temp file is removed.
                targetFile.writeText(tmpFile.readText(Charsets.UTF_8), Charsets.UTF_8)
                tmpFile.delete()
            }

            // 恢复权限
            try {
                // Clearing the bits for everyone and then granting them to the owner leaves read
                // and write for the owner alone.
                targetFile.setReadable(false, false)
                targetFile.setReadable(true, true)
                targetFile.setWritable(false, false)
                targetFile.setWritable(true, true)
            } catch (_: Exception) { }

            true
        } catch (e: Exception) {
            e.message; ErrorReporter.report("OpenClawJsonDoctor", e, "atomic_write"); false
        }
    }

    // ===== 快照 =====

    private fun pruneSnapshots() {
        try {
            val snaps = listSnapshots()
            if (snaps.size > MAX_SNAPSHOT_COUNT) {
                // listSnapshots returns newest first, so drop keeps the ten most recent; with 13
                // snapshots, the 3 oldest are deleted.
                val toDelete = snaps.drop(MAX_SNAPSHOT_COUNT)
                toDelete.forEach { f ->
                    if (f.delete()) f.name
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }

    private fun rollbackFromSnapshot() {
        // Uses the most recently modified snapshot; if there is none, rollback silently does
        // nothing.
        val snap = listSnapshots().firstOrNull() ?: return
        if (!snap.isFile || !snap.canRead()) return

        try {
            val snapContent = snap.readText(Charsets.UTF_8)
            // The snapshot must parse as a JSONObject before it overwrites the config, so a
            // snapshot of an already broken file is reported and never restored.
            JSONObject(snapContent) // 校验快照可用性
            writeConfigAtomically(snapContent)
            snap.name
        } catch (e: Exception) {
            e.message; ErrorReporter.report("OpenClawJsonDoctor", e, "rollback")
        }
    }

    // ===== 工具方法 =====

    private fun loadConfigLenient(): JSONObject? {
        return try {
            // Here trimming comes before BOM removal, the reverse of diagnose. Text after a BOM
            // that does not start with a brace is handled by the extraction branch.
            val raw = CONFIG_FILE.readText(Charsets.UTF_8).trim()
            // 清理常见噪声
            val cleaned = raw
                .removePrefix("\uFEFF")        // BOM
                .replace("\u0000", "")         // NULL bytes
            if (cleaned.isEmpty()) return null
            // Unlike checkLexical, text that does not start with a brace gets only the extraction
            // attempt and none of the later strategies.
            if (!cleaned.startsWith("{")) {
                extractJsonObject(cleaned)?.let { return parseOrNull(it) }
                return null
            }
            // 尝试完整 parse + 各种修复
            parseOrNull(cleaned)?.let { return it }
            // From the standard parse onward, the order follows checkLexical, so a file that
            // diagnosis recovered is normally recovered the same way here.
            closeOpenBrackets(cleaned)?.let { return it }
            val stripped = stripJsonComments(cleaned)
            parseOrNull(stripped)?.let { return it }
            closeOpenBrackets(stripped)?.let { return it }
            extractJsonObject(stripped)?.let { parseOrNull(it)?.let { r -> return r } }
            tryLenientParse(stripped)?.let { return it }
            repairDanglingValues(stripped)?.let { repaired ->
                if (repaired != stripped) closeOpenBrackets(repaired)?.let { return it }
            }
            null
        } catch (e: Exception) {
            // Any exception, including a missing file, is reported and gives null.
            e.message; ErrorReporter.report("OpenClawJsonDoctor", e, "lenient_load_config"); null
        }
    }

    private fun parseOrNull(json: String): JSONObject? {
        // Only JSONException is caught; malformed text gives null.
        return try { JSONObject(json) } catch (_: JSONException) { null }
    }

    private fun defaultModelConfig(): JSONObject =
        JSONObject().also { it.put("primary", DEFAULT_MODEL) }

    /**
     * Every failure result reports all fixable ids as remaining and keeps scoreAfter equal to the
     * score before the repair.
     */
    private fun buildFailureResult(
        fixable: List<DoctorFinding>,
        snapPath: String?,
        beforeScore: Int,
        rolledBack: Boolean,
    ) = RepairResult(
        success = false,
        fixed = emptyList(),
        skipped = emptyList(),
        remaining = fixable.map { it.id },
        rolledBack = rolledBack,
        snapshotPath = snapPath,
        scoreBefore = beforeScore,
        scoreAfter = beforeScore,
    )

    private fun buildReport(
        startTime: Long,
        contentHash: String?,
        findings: List<DoctorFinding>,
    ): Diagnosis {
        // Sorted by severity order, then by category name alphabetically.
        val sorted = findings.sortedWith(compareBy({ it.severity.order }, { it.category.name }))
        // The score is 100 minus the sum of deductions, clamped to 0..100: deductions totalling
        // 130 give 0, and no findings give 100.
        val score = (100 - sorted.sumOf { it.severity.deductPoints }).coerceIn(0, 100)
        // The worst severity decides first. The score matters only when every finding is WARN or
        // INFO; for example, a score of 85 is HEALTHY and 70 is DEGRADED.
        val status = when {
            sorted.any { it.severity == Severity.CRITICAL } -> HealthStatus.BROKEN
            sorted.any { it.severity == Severity.ERROR } -> HealthStatus.DEGRADED
            sorted.isEmpty() -> HealthStatus.HEALTHY
            score >= 80 -> HealthStatus.HEALTHY
            else -> HealthStatus.DEGRADED
        }
        return Diagnosis(
            status = status,
            score = score,
            findings = sorted,
            fingerprint = contentHash,
            elapsedMs = System.currentTimeMillis() - startTime,
        )
    }

    private fun listSnapshots(): List<File> {
        val dir = SNAPSHOT_DIR
        if (!dir.exists()) return emptyList()
        // Keeps names of the form snap_*.json and sorts them newest first by modification time; a
        // null listing becomes an empty list.
        return dir.listFiles { f -> f.name.startsWith("snap_") && f.name.endsWith(".json") }
            ?.toList()
            ?.sortedByDescending { it.lastModified() }
            ?: emptyList()
    }

    private fun getModelValue(config: JSONObject): Any? {
        // The path agents.defaults.model is fixed; returns null if agents or defaults is missing
        // or not an object.
        val parts = "agents.defaults.model".split('.')
        var cursor: JSONObject = config
        for (i in 0 until parts.size - 1) {
            val next = cursor.optJSONObject(parts[i]) ?: return null
            cursor = next
        }
        return cursor.opt(parts.last())
    }

    /**
     * Overwrites the leaf and creates intermediate levels that are missing or not objects. For
     * example, putPath on gateway.auth.token when gateway is the string "x" replaces it with
     * {"auth":{"token":...}}.
     */
    private fun putPath(config: JSONObject, path: String, value: Any) {
        val parts = path.split('.')
        var cursor: JSONObject = config
        for (i in 0 until parts.size - 1) {
            cursor = cursor.optJSONObject(parts[i])
                ?: JSONObject().also { cursor.put(parts[i], it) }
        }
        cursor.put(parts.last(), value)
    }

    private fun putPathIfAbsent(config: JSONObject, path: String, value: Any) {
        val parts = path.split('.')
        var cursor: JSONObject = config
        for (i in 0 until parts.size - 1) {
            cursor = cursor.optJSONObject(parts[i])
                ?: JSONObject().also { cursor.put(parts[i], it) }
        }
        val lastKey = parts.last()
        // Only the leaf is conditional; intermediate levels are created or replaced just as in
        // putPath.
        if (!cursor.has(lastKey)) cursor.put(lastKey, value)
    }

    private fun sha256Hex(content: String): String {
        return try {
            val md = MessageDigest.getInstance("SHA-256")
            // toByteArray encodes as UTF-8, and the 32-byte digest becomes 64 lowercase hex
            // characters.
            val hash = md.digest(content.toByteArray())
            hash.joinToString("") { "%02x".format(it) }
        } catch (_: Exception) { "unknown" }
    }

    /**
     * JSONObject.NULL is a non-null sentinel object, so it is matched first; otherwise the else
     * branch would report it by its class name.
     */
    private fun typeName(value: Any): String = when (value) {
        JSONObject.NULL -> "null"
        is String -> "String"
        is Boolean -> "Boolean"
        is Number -> "Number"
        is JSONObject -> "Object"
        is JSONArray -> "Array"
        else -> value::class.simpleName ?: "Unknown"
    }

    /**
     * Failed carries nothing because its finding is already in the list; Ok passes the raw text on
     * to diagnose.
     */
    private sealed class FsCheckResult {
        object Failed : FsCheckResult()

        class Ok(val content: String) : FsCheckResult()
    }
}
