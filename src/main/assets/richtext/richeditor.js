// The editing page behind the rich-text editors (RichTextEditorActivity and
// com.fensaza.views.richtext.MEMRichTextEditorFragment). The Kotlin side calls richeditor.* and
// editor.setEditable through evaluateJavascript and hears back through the "Android" interface.
var area = document.getElementById('editor');
var richeditor = {};
var editor = {};

function android() { return (typeof Android !== 'undefined') ? Android : null; }

function exec(command, value) {
    area.focus();
    document.execCommand(command, false, value === undefined ? null : value);
    richeditor.reportState();
    richeditor.reportHtml();
}

// the element around the caret, for reading its styles
function caretElement() {
    var sel = window.getSelection();
    if (!sel || sel.rangeCount === 0) return area;
    var node = sel.getRangeAt(0).startContainer;
    if (node.nodeType !== 1) node = node.parentNode;
    return area.contains(node) ? node : area;
}

// the block (paragraph, list item ...) around the caret
function caretBlock() {
    var node = caretElement();
    while (node && node !== area && window.getComputedStyle(node).display === 'inline') node = node.parentNode;
    return node || area;
}

richeditor.reportHtml = function () {
    var a = android();
    if (a) a.onHtmlTextChange(area.innerHTML);
};

// which toolbar buttons are on, and the font, size and colours at the caret
richeditor.reportState = function () {
    var a = android();
    if (!a) return;
    var names = {
        bold: 'bold', italic: 'italic', underline: 'underline', strikeThrough: 'strikeThrough',
        insertOrderedList: 'orderedList', insertUnorderedList: 'unorderedList',
        justifyCenter: 'justifyCenter', justifyFull: 'justifyFull',
        justifyLeft: 'justifyLeft', justifyRight: 'justifyRight'
    };
    var items = [];
    for (var command in names) {
        try { if (document.queryCommandState(command)) items.push(names[command]); } catch (e) {}
    }
    a.setSelectedItemsInToolBar(items);
    var style = window.getComputedStyle(caretElement());
    a.setFontSize(style.fontSize);
    a.setFontFamily(style.fontFamily);
    a.setFontColor(style.color);
    a.setBackGroundColor(style.backgroundColor);
};

richeditor.setHtml = function (html) { area.innerHTML = html; richeditor.reportHtml(); };
richeditor.getResultHtml = function () { return area.innerHTML; };
richeditor.showKeyBoard = function () { area.focus(); };

richeditor.bold = function () { exec('bold'); };
richeditor.italic = function () { exec('italic'); };
richeditor.underline = function () { exec('underline'); };
richeditor.strikeThrough = function () { exec('strikeThrough'); };
richeditor.orderedList = function () { exec('insertOrderedList'); };
richeditor.unorderedList = function () { exec('insertUnorderedList'); };
richeditor.justifyLeft = function () { exec('justifyLeft'); };
richeditor.justifyRight = function () { exec('justifyRight'); };
richeditor.justifyCenter = function () { exec('justifyCenter'); };
richeditor.justifyFull = function () { exec('justifyFull'); };
richeditor.indent = function () { exec('indent'); };
richeditor.outdent = function () { exec('outdent'); };
richeditor.insertHorizontalRule = function () { exec('insertHorizontalRule'); };
richeditor.blockquote = function () { exec('formatBlock', 'blockquote'); };
richeditor.removeFormating = function () { exec('removeFormat'); };
richeditor.leftToRight = function () { caretBlock().setAttribute('dir', 'ltr'); richeditor.reportHtml(); };
richeditor.rightToLeft = function () { caretBlock().setAttribute('dir', 'rtl'); richeditor.reportHtml(); };

richeditor.setFontFamily = function (name) { exec('fontName', name); };
richeditor.setFontColor = function (color) { exec('foreColor', color); };
richeditor.setFontBackgroundColor = function (color) { exec('hiliteColor', color); };
// execCommand only knows sizes 1-7: mark with 7, then turn the marks into the size asked for
richeditor.setFontSize = function (size) {
    area.focus();
    document.execCommand('fontSize', false, '7');
    var marks = area.querySelectorAll('font[size="7"]');
    for (var i = 0; i < marks.length; i++) {
        marks[i].removeAttribute('size');
        marks[i].style.fontSize = size;
    }
    richeditor.reportState();
    richeditor.reportHtml();
};

function escapeHtml(text) {
    var div = document.createElement('div');
    div.textContent = text;
    return div.innerHTML;
}

richeditor.insertImage = function (url) {
    exec('insertHTML', '<img src="' + escapeHtml(url) + '">');
};

richeditor.insertHyperlink = function (url, text) {
    var sel = window.getSelection();
    if (!text && sel && !sel.isCollapsed) {
        exec('createLink', url);
    } else {
        exec('insertHTML', '<a href="' + escapeHtml(url) + '">' + escapeHtml(text || url) + '</a>');
    }
};

richeditor.insertTable = function (rows, columns) {
    var html = '<table border="1" style="border-collapse:collapse">';
    for (var r = 0; r < parseInt(rows, 10); r++) {
        html += '<tr>';
        for (var c = 0; c < parseInt(columns, 10); c++) html += '<td>&nbsp;</td>';
        html += '</tr>';
    }
    exec('insertHTML', html + '</table><br>');
};

editor.setEditable = function (editable) {
    area.contentEditable = (editable === true || editable === 'true') ? 'true' : 'false';
};

area.addEventListener('input', richeditor.reportHtml);
document.addEventListener('selectionchange', richeditor.reportState);
