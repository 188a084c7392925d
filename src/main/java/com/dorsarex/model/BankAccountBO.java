/*
 * Plain bank account model holding ids, bank and type codes, names, an icon, the account number
 * and a default flag.
 */
package com.dorsarex.model;

public class BankAccountBO {
	public int id;
	public int bank;
	public int bankType;
	public String bankName;
	public String bankIcon;
	public String accountName;
	public String accountNumber;
	public boolean isDefault;
	public int relativeId;
	public int relativeType;
}
