/*
 * Stand-in for Excel's Application object (ProgID Excel.Application), with the members that
 * HTMLinExcel.wsf calls. Workbooks are read and written by the npm package xlsx (SheetJS).
 */
'use strict';
const fs = require('fs');
const XLSX = require('xlsx');

const XL_HTML = 44;
const XL_OPEN_XML_WORKBOOK = 51;

class Workbook {
	/** Reads an .xlsx workbook, or the tables of an HTML file, one sheet a table. */
	constructor(path) {
		this.book = XLSX.readFile(path);
	}

	SaveAs(path, format) {
		if (format === XL_HTML) {
			const tables = this.book.SheetNames.map((name) =>
				XLSX.utils.sheet_to_html(this.book.Sheets[name], { header: '', footer: '' }));
			fs.writeFileSync(path, '<html><head><meta charset="utf-8"/></head><body>\n'
				+ tables.join('\n') + '\n</body></html>\n');
		} else if (format === XL_OPEN_XML_WORKBOOK) {
			XLSX.writeFile(this.book, path, { bookType: 'xlsx' });
		} else {
			throw new Error('SaveAs: file format ' + format + ' is not supported');
		}
	}

	Close() {
	}
}

class Application {
	constructor() {
		this.Visible = false;
		this.Caption = 'Excel';
		this.DisplayAlerts = true;
		this.Workbooks = { Open: (path) => new Workbook(path) };
	}

	Quit() {
	}
}

module.exports = Application;
