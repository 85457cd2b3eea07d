/*
 * Injects install hooks into skill web pages shown in a WebView, and rewrites logical-assignment
 * operators in JavaScript source. injectHookScript checks the URL and picks one of two page
 * families. It then registers a SkillBridge under the JavaScript name ClawHubInterface and
 * evaluates a self-running script, at most once per caller-owned flag. The scripts add a floating
 * install button (the first family also repurposes download buttons), ask the host whether the
 * skill is installed, and re-run on DOM mutations and in-page URL changes. Install requests fall
 * back to window.prompt strings when the bridge is absent or throws; status checks fall back only
 * when it is absent.
 */
package unnamed

import android.webkit.WebView
import kotlin.jvm.internal.Ref

/**
 * JavaScript hook 注入，支持 ClawHub 和 SkillHub 技能页面。
 */
object SkillPageHooks {

    /**
     * Returns without side effects when url is null or empty, the host check fails, webView or
     * onInstallSkill is null, or a URL that passed the host check fits neither branch. The two
     * BooleanRef flags are owned by the caller. Once one is set, later calls for that branch do
     * nothing, and nothing in this object sets either flag back to false. onCheckInstalled may be
     * null; it is only handed to SkillBridge.
     */
    @JvmStatic
    fun injectHookScript(
        onInstallSkill: ((String) -> Unit)?,
        skillHubInjected: Ref.BooleanRef,
        onCheckInstalled: (suspend (String, (Boolean) -> Unit) -> Unit)?,
        clawHubInjected: Ref.BooleanRef,
        webView: WebView?,
        url: String?
    ) {
        if (url.isNullOrEmpty()) return
        if (!isSkillhubOrClawhubHost(url)) return
        // Only after these checks does anything touch the WebView or the flags, so a rejected call
        // leaves both flags unchanged.
        if (webView == null || onInstallSkill == null) return

        // SkillHub
        if (isSkillhubOrClawhubHost(url, listOf("skillhub.cn", "skillhub.tencent.com"))) {
            // Checked and set before any WebView work, so a later call with the same flag, for any
            // URL in this branch, returns here without adding a second interface or script.
            if (skillHubInjected.element) return
            skillHubInjected.element = true
            "Processing SkillHub page: $url"
            // The bridge gets the WebView and both callbacks. Registering it as ClawHubInterface
            // is what the script's window.ClawHubInterface.installSkill and checkInstalled calls
            // look for.
            val bridge = SkillBridge(webView, onInstallSkill, onCheckInstalled)
            // The script tests for window.ClawHubInterface before each call. So a page where the
            // object is not visible still reaches the host through window.prompt with
            // 'clawhub:install:' or 'clawhub:check:' followed by the skill name.
            webView.addJavascriptInterface(bridge, "ClawHubInterface")

            // First-branch page script. A path like /skills/pdf-tools/readme is the detail page of
            // skill pdf-tools: the name starts with a letter or digit, then letters, digits, dot,
            // underscore or hyphen. The floating button is added only when the page has an h1.
            // processSkillPage removes the button off detail pages; otherwise it adds or replaces
            // the button and hooks download buttons. It runs at init, 100 ms after the last batch
            // of added nodes, and 300 ms after an in-page URL change, which also re-sends the
            // installed check.
            val hookScript = """
                (function() {
                    console.log('[SkillHub Hook] Initializing...');

                    var HOOKED_MARKER = 'data-skillhub-hooked';
                    var INSTALL_MARKER = 'data-skillhub-install';

                    window.__clawhubInstallButton = null;
                    window.__skillhubInstalledSkills = window.__skillhubInstalledSkills || {};

                    window.__setClawhubButtonInstalled = function() {
                        var btn = window.__clawhubInstallButton;
                        if (btn && !btn.hasAttribute('data-installed')) {
                            btn.textContent = '已安装';
                            btn.style.backgroundColor = '#86efac';
                            btn.style.color = '#166534';
                            btn.disabled = true;
                            btn.style.cursor = 'not-allowed';
                            btn.style.pointerEvents = 'none';
                            btn.setAttribute('data-installed', 'true');
                            console.log('[SkillHub Hook] Button set to installed');
                        }
                        // 同步更新已 hook 的下载按钮
                        var dlBtns = document.querySelectorAll('button[data-skillhub-dl-hooked]');
                        for (var i = 0; i < dlBtns.length; i++) {
                            var d = dlBtns[i];
                            if (!d.hasAttribute('data-installed')) {
                                d.textContent = '已安装';
                                d.disabled = true;
                                d.style.opacity = '0.5';
                                d.style.cursor = 'not-allowed';
                                d.style.pointerEvents = 'none';
                                d.setAttribute('data-installed', 'true');
                            }
                        }
                    };

                    function getSkillNameFromUrl() {
                        var m = window.location.pathname.match(/^\/skills\/([a-zA-Z0-9][a-zA-Z0-9._-]*)/);
                        return m ? m[1] : null;
                    }

                    function isSkillDetailPage() {
                        return /^\/skills\/[a-zA-Z0-9]/.test(window.location.pathname);
                    }

                    function doInstallAction(skillName, btn) {
                        function markInstalling() {
                            btn.textContent = '安装中...';
                            btn.style.backgroundColor = '#fb923c';
                            btn.style.color = 'white';
                            btn.disabled = true;
                            btn.style.cursor = 'not-allowed';
                        }
                        if (window.ClawHubInterface && window.ClawHubInterface.installSkill) {
                            try {
                                window.ClawHubInterface.installSkill(skillName);
                                markInstalling();
                            } catch (err) {
                                console.error('[SkillHub Hook] Interface error:', err);
                                window.prompt('clawhub:install:' + skillName);
                                markInstalling();
                            }
                        } else {
                            window.prompt('clawhub:install:' + skillName);
                            markInstalling();
                        }
                    }

                    function createFab(skillName) {
                        var fab = document.createElement('button');
                        fab.setAttribute(HOOKED_MARKER, 'true');
                        fab.setAttribute(INSTALL_MARKER, 'true');
                        fab.style.cssText = 'position:fixed;right:16px;bottom:24px;z-index:9999;padding:12px 24px;border:none;border-radius:24px;font-size:15px;font-weight:600;cursor:pointer;box-shadow:0 4px 12px rgba(0,0,0,0.25);transition:opacity 0.2s;';

                        window.__clawhubInstallButton = fab;

                        if (window.__skillhubInstalledSkills[skillName]) {
                            fab.textContent = '已安装';
                            fab.style.backgroundColor = '#86efac';
                            fab.style.color = '#166534';
                            fab.disabled = true;
                            fab.style.cursor = 'not-allowed';
                            fab.style.pointerEvents = 'none';
                            fab.setAttribute('data-installed', 'true');
                        } else {
                            fab.textContent = '安装技能';
                            fab.style.backgroundColor = '#f97316';
                            fab.style.color = 'white';
                        }

                        fab.addEventListener('click', function(e) {
                            if (fab.hasAttribute('data-installed')) {
                                e.preventDefault(); e.stopPropagation(); return false;
                            }
                            e.preventDefault(); e.stopPropagation();
                            console.log('[SkillHub Hook] Installing skill: ' + skillName);
                            doInstallAction(skillName, fab);
                        });

                        return fab;
                    }

                    function injectInstallButton(skillName) {
                        var existing = document.querySelector('button[' + INSTALL_MARKER + ']');
                        if (existing) {
                            // 如果已存在但 skill 变了（SPA 切换），移除旧按钮
                            if (existing.getAttribute('data-skill') !== skillName) {
                                existing.remove();
                            } else {
                                return;
                            }
                        }

                        // 确认是技能详情页（页面中有 h1）
                        if (!document.querySelector('h1')) return;

                        var fab = createFab(skillName);
                        fab.setAttribute('data-skill', skillName);
                        document.body.appendChild(fab);
                        console.log('[SkillHub Hook] Injected FAB for: ' + skillName);
                    }

                    function removeFabIfNotDetailPage() {
                        if (!isSkillDetailPage()) {
                            var fab = document.querySelector('button[' + INSTALL_MARKER + ']');
                            if (fab) { fab.remove(); console.log('[SkillHub Hook] Removed FAB (left detail page)'); }
                        }
                    }

                    function hookDownloadButton(skillName) {
                        var buttons = document.querySelectorAll('button');
                        for (var i = 0; i < buttons.length; i++) {
                            var btn = buttons[i];
                            if (btn.hasAttribute('data-skillhub-dl-hooked')) continue;
                            var text = (btn.textContent || '').trim();
                            if (text.indexOf('下载Zip安装包') === -1 && text.indexOf('下载 Zip') === -1) continue;

                            btn.setAttribute('data-skillhub-dl-hooked', 'true');

                            // 用克隆节点替换，移除原始事件
                            var newBtn = btn.cloneNode(true);
                            newBtn.setAttribute('data-skillhub-dl-hooked', 'true');
                            btn.parentNode.replaceChild(newBtn, btn);

                            if (window.__skillhubInstalledSkills[skillName]) {
                                newBtn.textContent = '已安装';
                                newBtn.disabled = true;
                                newBtn.style.opacity = '0.5';
                                newBtn.style.cursor = 'not-allowed';
                                newBtn.style.pointerEvents = 'none';
                                newBtn.setAttribute('data-installed', 'true');
                            } else {
                                // 替换文案，保留 SVG 图标
                                var walker = document.createTreeWalker(newBtn, NodeFilter.SHOW_TEXT, null, false);
                                var node;
                                while (node = walker.nextNode()) {
                                    if (node.textContent.indexOf('下载') !== -1) {
                                        node.textContent = '安装技能';
                                    }
                                }
                                newBtn.style.backgroundColor = '#f97316';
                                newBtn.style.color = 'white';
                            }

                            (function(b) {
                                b.addEventListener('click', function(e) {
                                    if (b.hasAttribute('data-installed') || window.__skillhubInstalledSkills[skillName]) {
                                        e.preventDefault(); e.stopPropagation(); return false;
                                    }
                                    e.preventDefault(); e.stopPropagation();
                                    doInstallAction(skillName, b);
                                });
                            })(newBtn);

                            console.log('[SkillHub Hook] Hooked download button for: ' + skillName);
                        }
                    }

                    var debounceTimer = null;
                    function processSkillPage() {
                        removeFabIfNotDetailPage();
                        if (!isSkillDetailPage()) return;
                        var skillName = getSkillNameFromUrl();
                        if (!skillName) return;

                        injectInstallButton(skillName);
                        hookDownloadButton(skillName);
                    }

                    function debouncedProcess() {
                        if (debounceTimer) clearTimeout(debounceTimer);
                        debounceTimer = setTimeout(processSkillPage, 100);
                    }

                    // 首次检查安装状态
                    function checkInitialInstallStatus() {
                        if (!isSkillDetailPage()) return;
                        var skillName = getSkillNameFromUrl();
                        if (!skillName) return;
                        if (window.ClawHubInterface && window.ClawHubInterface.checkInstalled) {
                            window.ClawHubInterface.checkInstalled(skillName);
                        } else {
                            window.prompt('clawhub:check:' + skillName);
                        }
                    }

                    // 监听 SPA URL 变化，重新处理新页面
                    var lastUrl = window.location.href;
                    function onUrlChange() {
                        var currentUrl = window.location.href;
                        if (currentUrl !== lastUrl) {
                            lastUrl = currentUrl;
                            console.log('[SkillHub Hook] URL changed: ' + currentUrl);
                            // URL 变化后延迟处理，等待 DOM 更新
                            setTimeout(function() {
                                processSkillPage();
                                checkInitialInstallStatus();
                            }, 300);
                        }
                    }

                    function init() {
                        processSkillPage();
                        checkInitialInstallStatus();

                        var observer = new MutationObserver(function(mutations) {
                            onUrlChange();
                            for (var i = 0; i < mutations.length; i++) {
                                if (mutations[i].addedNodes.length > 0) {
                                    debouncedProcess();
                                    return;
                                }
                            }
                        });

                        if (document.body) {
                            observer.observe(document.body, { childList: true, subtree: true });
                            console.log('[SkillHub Hook] Observer started');
                        } else {
                            document.addEventListener('DOMContentLoaded', function() {
                                processSkillPage();
                                checkInitialInstallStatus();
                                if (document.body) {
                                    observer.observe(document.body, { childList: true, subtree: true });
                                }
                            });
                        }
                    }

                    if (document.readyState === 'loading') {
                        document.addEventListener('DOMContentLoaded', init);
                    } else {
                        init();
                    }
                })();
            """.trimIndent()

            // Runs the script in the current document with no result callback. The download hook
            // finds buttons whose trimmed text holds either download label and swaps each for a
            // clone, so listeners added with addEventListener are dropped. It then rewrites text
            // nodes containing the download word to the install label, keeping other children such
            // as the icon. Both the original and the clone carry the hooked marker, so later scans
            // skip them; __setClawhubButtonInstalled also updates every clone.
            webView?.evaluateJavascript(hookScript, null)
            // Returning here keeps a URL that matched the first host list from also being tested
            // against the second branch.
            return
        }

        // ClawHub
        if (url.contains("clawhub.ai")) {
            // A separate flag from the first branch, so each branch is injected at most once per
            // flag. Both branches register the bridge under the same JavaScript name.
            if (clawHubInjected.element) return
            clawHubInjected.element = true
            // In both scripts, clicks on an injected button call preventDefault and
            // stopPropagation, so the page's own handlers don't run. doInstallAction then calls
            // installSkill and switches the button to a disabled installing state, which lasts
            // until __setClawhubButtonInstalled runs or the button is rebuilt. If installSkill
            // throws, the error is logged and the prompt string is sent instead; the button is
            // marked installing either way.
            val bridge = SkillBridge(webView, onInstallSkill, onCheckInstalled)
            // injectInstallButton keeps one floating button per document by querying the install
            // marker. Its data-skill attribute lets an in-page move to another skill remove and
            // recreate the button, while the same skill returns early.
            webView.addJavascriptInterface(bridge, "ClawHubInterface")

            // Second-branch script, built like the first but with English labels and no
            // download-button hook. A detail page is exactly two path segments with an optional
            // trailing slash: /someauthor/web-search/ yields web-search. /skills/foo yields null
            // because its first segment, compared in lower case, is in NON_SKILL_ROUTES. /a/b/c
            // yields null for having three segments. The button is added whenever document.body
            // exists, with no h1 check. __setClawhubButtonInstalled updates only the floating
            // button.
            val hookScript = """
                (function() {
                    console.log('[ClawHub Hook] Initializing...');

                    var HOOKED_MARKER = 'data-clawhub-hooked';
                    var INSTALL_MARKER = 'data-clawhub-install';

                    window.__clawhubInstallButton = null;
                    window.__skillhubInstalledSkills = window.__skillhubInstalledSkills || {};

                    window.__setClawhubButtonInstalled = function() {
                        var btn = window.__clawhubInstallButton;
                        if (btn && !btn.hasAttribute('data-installed')) {
                            btn.textContent = 'Installed';
                            btn.style.backgroundColor = '#86efac';
                            btn.style.color = '#166534';
                            btn.disabled = true;
                            btn.style.cursor = 'not-allowed';
                            btn.style.pointerEvents = 'none';
                            btn.setAttribute('data-installed', 'true');
                            console.log('[ClawHub Hook] Button set to installed');
                        }
                    };

                    // 非技能详情页的保留路由（顶级 path segment）
                    var NON_SKILL_ROUTES = [
                        'skills', 'publish-skill', 'login', 'signup', 'signin', 'signout', 'logout',
                        'auth', 'callback', 'api', 'docs', 'about', 'privacy', 'terms',
                        'profile', 'settings', 'dashboard', 'admin', 'search', 'explore'
                    ];

                    function getSkillNameFromUrl() {
                        var path = window.location.pathname;
                        var m = path.match(/^\/([a-zA-Z0-9][a-zA-Z0-9._-]*)\/([a-zA-Z0-9][a-zA-Z0-9._-]*)\/?$/);
                        if (!m) return null;
                        var author = m[1].toLowerCase();
                        if (NON_SKILL_ROUTES.indexOf(author) !== -1) return null;
                        return m[2];
                    }

                    function isSkillDetailPage() {
                        return getSkillNameFromUrl() !== null;
                    }

                    function doInstallAction(skillName, btn) {
                        function markInstalling() {
                            btn.textContent = 'Installing...';
                            btn.style.backgroundColor = '#fb923c';
                            btn.style.color = 'white';
                            btn.disabled = true;
                            btn.style.cursor = 'not-allowed';
                        }
                        if (window.ClawHubInterface && window.ClawHubInterface.installSkill) {
                            try {
                                window.ClawHubInterface.installSkill(skillName);
                                markInstalling();
                            } catch (err) {
                                console.error('[ClawHub Hook] Interface error:', err);
                                window.prompt('clawhub:install:' + skillName);
                                markInstalling();
                            }
                        } else {
                            window.prompt('clawhub:install:' + skillName);
                            markInstalling();
                        }
                    }

                    function createFab(skillName) {
                        var fab = document.createElement('button');
                        fab.setAttribute(HOOKED_MARKER, 'true');
                        fab.setAttribute(INSTALL_MARKER, 'true');
                        fab.style.cssText = 'position:fixed;right:16px;bottom:24px;z-index:9999;padding:12px 24px;border:none;border-radius:24px;font-size:15px;font-weight:600;cursor:pointer;box-shadow:0 4px 12px rgba(0,0,0,0.25);transition:opacity 0.2s;';

                        window.__clawhubInstallButton = fab;

                        if (window.__skillhubInstalledSkills[skillName]) {
                            fab.textContent = 'Installed';
                            fab.style.backgroundColor = '#86efac';
                            fab.style.color = '#166534';
                            fab.disabled = true;
                            fab.style.cursor = 'not-allowed';
                            fab.style.pointerEvents = 'none';
                            fab.setAttribute('data-installed', 'true');
                        } else {
                            fab.textContent = 'Install skill';
                            fab.style.backgroundColor = '#f97316';
                            fab.style.color = 'white';
                        }

                        fab.addEventListener('click', function(e) {
                            if (fab.hasAttribute('data-installed')) {
                                e.preventDefault(); e.stopPropagation(); return false;
                            }
                            e.preventDefault(); e.stopPropagation();
                            console.log('[ClawHub Hook] Installing skill: ' + skillName);
                            doInstallAction(skillName, fab);
                        });

                        return fab;
                    }

                    function injectInstallButton(skillName) {
                        var existing = document.querySelector('button[' + INSTALL_MARKER + ']');
                        if (existing) {
                            // 如果已存在但 skill 变了（SPA 切换），移除旧按钮
                            if (existing.getAttribute('data-skill') !== skillName) {
                                existing.remove();
                            } else {
                                return;
                            }
                        }

                        if (!document.body) return;

                        var fab = createFab(skillName);
                        fab.setAttribute('data-skill', skillName);
                        document.body.appendChild(fab);
                        console.log('[ClawHub Hook] Injected FAB for: ' + skillName);
                    }

                    function removeFabIfNotDetailPage() {
                        if (!isSkillDetailPage()) {
                            var fab = document.querySelector('button[' + INSTALL_MARKER + ']');
                            if (fab) { fab.remove(); console.log('[ClawHub Hook] Removed FAB (left detail page)'); }
                        }
                    }

                    var debounceTimer = null;
                    function processSkillPage() {
                        removeFabIfNotDetailPage();
                        if (!isSkillDetailPage()) return;
                        var skillName = getSkillNameFromUrl();
                        if (!skillName) return;
                        injectInstallButton(skillName);
                    }

                    function debouncedProcess() {
                        if (debounceTimer) clearTimeout(debounceTimer);
                        debounceTimer = setTimeout(processSkillPage, 100);
                    }

                    // 首次检查安装状态
                    function checkInitialInstallStatus() {
                        if (!isSkillDetailPage()) return;
                        var skillName = getSkillNameFromUrl();
                        if (!skillName) return;
                        if (window.ClawHubInterface && window.ClawHubInterface.checkInstalled) {
                            window.ClawHubInterface.checkInstalled(skillName);
                        } else {
                            window.prompt('clawhub:check:' + skillName);
                        }
                    }

                    // 监听 SPA URL 变化，重新处理新页面
                    var lastUrl = window.location.href;
                    function onUrlChange() {
                        var currentUrl = window.location.href;
                        if (currentUrl !== lastUrl) {
                            lastUrl = currentUrl;
                            console.log('[ClawHub Hook] URL changed: ' + currentUrl);
                            // URL 变化后延迟处理，等待 DOM 更新
                            setTimeout(function() {
                                processSkillPage();
                                checkInitialInstallStatus();
                            }, 300);
                        }
                    }

                    function init() {
                        processSkillPage();
                        checkInitialInstallStatus();

                        var observer = new MutationObserver(function(mutations) {
                            onUrlChange();
                            for (var i = 0; i < mutations.length; i++) {
                                if (mutations[i].addedNodes.length > 0) {
                                    debouncedProcess();
                                    return;
                                }
                            }
                        });

                        if (document.body) {
                            observer.observe(document.body, { childList: true, subtree: true });
                            console.log('[ClawHub Hook] Observer started');
                        } else {
                            document.addEventListener('DOMContentLoaded', function() {
                                processSkillPage();
                                checkInitialInstallStatus();
                                if (document.body) {
                                    observer.observe(document.body, { childList: true, subtree: true });
                                }
                            });
                        }
                    }

                    if (document.readyState === 'loading') {
                        document.addEventListener('DOMContentLoaded', init);
                    } else {
                        init();
                    }
                })();
            """.trimIndent()

            // Both scripts share window globals. __skillhubInstalledSkills keeps any existing
            // value through the || default and is read, but never written, by either script; a
            // truthy entry makes a new button start as installed. __clawhubInstallButton points at
            // the last floating button created. __setClawhubButtonInstalled, which neither script
            // calls, switches that button to the disabled installed look.
            webView?.evaluateJavascript(hookScript, null)
            return
        }
    }

    /**
     * Rewrites ??=, ||= and &&= whose target is a plain identifier or dotted chain (word
     * characters and $) into an assignment plus a conditional expression. The right-hand side is
     * not parsed; only the operator is replaced, so whatever followed it becomes the conditional's
     * last branch. A space before the operator, as in x ??= 1, or a bracketed target such as
     * a[0]??=1 prevents a match. Text without these operators comes back unchanged.
     */
    @JvmStatic
    fun rewriteLogicalAssignments(input: String): String {
        var code = input
        // Example: opts.timeout??=5 becomes opts.timeout=opts.timeout!=null?opts.timeout:5. The
        // loose != null treats undefined as missing too, like the ?? test. The output holds no ||=
        // or &&=, so the later passes leave it alone.
        code = RegexReplacer("([\\w\\$]+(?:\\.[\\w\\$]+)*)\\?\\?=").replace(code) { it.groupValues[1] + "=" + it.groupValues[1] + "!=null?" + it.groupValues[1] + ":" }
        // a||=b becomes a=a?a:b, keeping a when it is truthy and taking b otherwise.
        code = RegexReplacer("([\\w\\$]+(?:\\.[\\w\\$]+)*)\\|\\|=").replace(code) { it.groupValues[1] + "=" + it.groupValues[1] + "?" + it.groupValues[1] + ":" }
        // a&&=b becomes a=!a?a:b, keeping a when it is falsy. With a=1 and b=2, !a is false, so
        // the result is 2.
        code = RegexReplacer("([\\w\\$]+(?:\\.[\\w\\$]+)*)&&=").replace(code) { it.groupValues[1] + "=!" + it.groupValues[1] + "?" + it.groupValues[1] + ":" }
        return code
    }
}
