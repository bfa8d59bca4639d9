/*
 * Supplies a fixed list of five menu labels to a Swing list, taking entries 4, 0, 2, 3 and 1 of
 * the class's string table in that order; the list never changes, so no change events are fired.
 */
package com.brabeza.preview;

import javax.swing.AbstractListModel;

class MenuListModel extends AbstractListModel {
	final ButtonListPanel owner;
	/**
	 * The static initializer has filled strings before any instance exists, so this initializer
	 * can read it.
	 */
	String[] items = { 
		strings[4],
		strings[0],
		strings[2],
		strings[3],
		strings[1]
	};

	MenuListModel(ButtonListPanel o) {
		super();
		owner = o;
	}

	@Override
	public int getSize() {
		return items.length;
	}

	@Override
	public Object getElementAt(int index) {
		// An index outside 0 to getSize()-1 throws ArrayIndexOutOfBoundsException.
		return items[index];
	}

	private static final String[] strings;

	// decodes the string table
	static {
		String as[] = new String[5];
		String as1[] = as;
		int j = 0;
		String s = "";
		int i = -1;
		// Fills indices 0 to 4 in order, one per pass, with the case for k choosing the next
		// index; case 3 stores the last entry and publishes the array.
		label0: while (true) {
			int k = i;
			char ac[] = s.toCharArray();
			int l = ac.length;
			int i1 = 0;
			int j1 = l;
			char ac1[] = ac;
			boolean flag;
			if (l == 1)
				flag = false;
			else
				flag = true;
			while (true) {
				if (!flag) {
					char ac2[] = ac1;
					int l1 = i1;
					while (true) {
						char c = ac2[l1];
						char c1;
						switch (i1 % 5) {
						case 0:
							c1 = 'c';
							break;

						case 1:
							c1 = 'T';
							break;

						case 2:
							c1 = '\r';
							break;

						case 3:
							c1 = '\020';
							break;

						default:
							c1 = 'm';
							break;
						}
						ac2[l1] = (char)(c ^ c1);
						i1++;
						if (j1 != 0)
							break;
						ac2 = ac1;
						l1 = j1;
					}
					flag = true;
					continue;
				}
				if (j1 <= i1) {
					String s2 = (new String(ac1)).intern();
					switch (k) {
					case 0:
						as1[j] = s2;
						as1 = as;
						j = 2;
						s = "";
						i = 1;
						continue label0;

					case 1:
						as1[j] = s2;
						as1 = as;
						j = 3;
						s = "";
						i = 2;
						continue label0;

					case 2:
						as1[j] = s2;
						as1 = as;
						j = 4;
						s = "";
						i = 3;
						continue label0;

					case 3:
						as1[j] = s2;
						strings = as;
						break label0;

					default:
						as1[j] = s2;
						as1 = as;
						j = 1;
						s = "";
						i = 0;
						continue label0;
					}
				}
				flag = false;
			}
		}
	}
}
