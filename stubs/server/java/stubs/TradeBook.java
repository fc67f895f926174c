/*
 * Stand-in for the futures trade server (which can't be had here): the accounts and their
 * business, behind TradeServer. Accounts, yesterday's positions and bank accounts come from a
 * tab-separated data file (trade-accounts.txt); everything else (sessions, orders, fills,
 * positions, funds, transfers, condition orders, passwords) lives in memory and is changed by the
 * requests and, once a second, by tick(): prices move (TradePrices), pending limit orders that
 * have become marketable fill, and condition orders whose trigger the price has reached become
 * real orders.
 * Funds: balance = yesterday's balance + close profit + transfers; equity (interest) = balance +
 * floating profit; margin = last price x lots x unit x trade.marginRate per side (buy_bail /
 * sell_bail); available (enable_balance) = equity - margin - the margin frozen by pending opening
 * orders; futures->bank transfers may take the available funds less a positive floating profit.
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.TradePrices.Contract;
import stubs.TradeServer.Reply;

/** Accounts, sessions and the handling of every function (see the top of the file). */
final class TradeBook {
	private static final ZoneId BEIJING = ZoneId.of("Asia/Shanghai");
	/** Exchange accounts of the 202 reply: account_type, seat_no, holder_id (the app's flags 10-13). */
	private static final String[][] EXCHANGES = { { "F3", "sfe", "10" }, { "F2", "dce", "11" }, { "F1", "czce", "12" },
			{ "F4", "cffex", "13" } };
	/** Functions every logged-in account may call, whatever its function list. */
	private static final List<String> ALWAYS = Arrays.asList("99", "202", "204");

	/** A refused request: error_no (-1 logs the app out) and error_info. */
	static final class Refusal extends Exception {
		final int code;

		Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private static final class Account {
		String id, password, name, functions;
		double preBalance, balance, closeProfit;
		final List<Position> positions = new ArrayList<>();
		final List<Order> orders = new ArrayList<>();
		final List<Fill> fills = new ArrayList<>();
		final List<Bank> banks = new ArrayList<>();
		final List<Transfer> transfers = new ArrayList<>();
		final List<Condition> conditions = new ArrayList<>();
	}

	private static final class Position {
		Contract contract;
		boolean isLong;
		int volume, today;
		double average;
	}

	/** An order; price NaN: market order. Status 2 reported (pending), 8 filled, 6 cancelled. */
	private static final class Order {
		int no, amount;
		Contract contract;
		boolean buy;
		int eo;
		double price, fillPrice;
		String status = "2", time;

		String statusName() {
			return status.equals("8") ? "已成" : status.equals("6") ? "已撤" : "已报";
		}
	}

	private record Fill(int no, Order order, double price, String time) {
	}

	private record Bank(String code, String name, String account, String password, double[] balance) {
	}

	private record Transfer(int serial, String time, Bank bank, String type, double amount) {
	}

	/** A condition order; compare "1": last >= trigger, "0": last <= trigger. */
	private static final class Condition {
		int no, amount, eo;
		Contract contract;
		boolean buy;
		double price, trigger;
		String compare, validType, priceType, state = "未触发", failure = "";
		Order order;
	}

	private final TradePrices prices;
	private final double marginRate;
	private final Map<String, Account> accounts = new LinkedHashMap<>();
	private final Map<String, Account> sessions = new HashMap<>();
	private int sessionCount = 800000, orderCount, fillCount, serialCount, conditionCount;

	/**
	 * Reads the accounts file: "account id password name funds functions", "position account
	 * contract B|S lots average-price", "bank account code name bank-account password balance".
	 */
	TradeBook(File file, TradePrices prices, double marginRate) throws IOException {
		this.prices = prices;
		this.marginRate = marginRate;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = line.split("\t", -1);
			Account a = f[0].equals("account") ? new Account() : accounts.get(f.length > 1 ? f[1] : "");
			if (a == null || f.length < 6)
				throw new IOException(file + ": bad line: " + line);
			if (f[0].equals("account")) {
				a.id = f[1];
				a.password = f[2];
				a.name = f[3];
				a.preBalance = a.balance = Double.parseDouble(f[4]);
				a.functions = f[5];
				accounts.put(a.id, a);
			} else if (f[0].equals("position")) {
				Position p = new Position();
				p.contract = prices.find(f[2]);
				if (p.contract == null)
					throw new IOException(file + ": unknown contract: " + line);
				p.isLong = f[3].equals("B");
				p.volume = Integer.parseInt(f[4]);
				p.average = Double.parseDouble(f[5]);
				a.positions.add(p);
			} else if (f[0].equals("bank") && f.length >= 7) {
				a.banks.add(new Bank(f[2], f[3], f[4], f[5], new double[] { Double.parseDouble(f[6]) }));
			} else {
				throw new IOException(file + ": bad line: " + line);
			}
		}
	}

	/** One request; sn is the session (the 200 reply's sn, "0" before login). */
	synchronized Reply handle(String sn, int function, Map<String, String> request) {
		try {
			if (function == 200)
				return login(value(request, "account"), value(request, "password"));
			Account a = sessions.get(sn);
			if (a == null)
				throw new Refusal(-1, "登录已失效，请重新登录");
			if (!ALWAYS.contains(String.valueOf(function)) && !Arrays.asList(a.functions.split(",")).contains(String.valueOf(function)))
				throw new Refusal(1, "该功能未开通");
			Reply reply = switch (function) {
			case 99 -> new Reply("account").row(a.id);
			case 202 -> exchangeAccounts(a);
			case 204 -> settlement(a);
			case 205 -> status(0, "账户状态：正常");
			case 210 -> changePassword(a, value(request, "password"), value(request, "new_password"));
			case 301 -> placeOrder(a, request);
			case 302 -> cancel(a, value(request, "entrust_no"));
			case 310 -> maxQuantity(a, request);
			case 501, 508 -> orders(a, request, function == 508);
			case 502 -> fills(a, request);
			case 503 -> positions(a, request);
			case 504 -> funds(a);
			case 601 -> transfer(a, request);
			case 602 -> banks(a);
			case 603 -> transfers(a);
			case 701 -> addCondition(a, request);
			case 702 -> deleteCondition(a, value(request, "cond_no"));
			case 801, 802, 808 -> conditions(a, function);
			default -> throw new Refusal(1, "不支持的功能号：" + function);
			};
			return reply.sn(sn);
		} catch (Refusal e) {
			return status(e.code, e.getMessage()).sn(sn);
		}
	}

	/** Once a second: prices move, pending orders fill when marketable, conditions trigger. */
	synchronized void tick() {
		prices.advance();
		for (Account a : accounts.values()) {
			for (Order o : new ArrayList<>(a.orders))
				if (o.status.equals("2"))
					tryFill(a, o);
			for (Condition c : a.conditions)
				if (c.state.equals("未触发") && (c.compare.equals("1") ? c.contract.last >= c.trigger : c.contract.last <= c.trigger)) {
					c.state = "已触发";
					try {
						c.order = place(a, c.contract, c.buy, c.eo, c.price, c.amount);
					} catch (Refusal e) {
						c.failure = "废单：" + e.getMessage();
					}
				}
		}
	}

	private static Reply status(int code, String info) {
		return new Reply("error_no", "error_info").row(code, info);
	}

	private Reply login(String id, String password) throws Refusal {
		Account a = accounts.get(id);
		if (a == null || !a.password.equals(password))
			throw new Refusal(1, "客户号或密码错误");
		String session = String.valueOf(++sessionCount);
		sessions.put(session, a);
		return new Reply("account", "fund_account", "client_name", "func_enum").row(a.id, a.id, a.name, a.functions).sn(session);
	}

	private Reply exchangeAccounts(Account a) {
		Reply reply = new Reply("account_type", "account", "fund_account", "seat_no", "holder_id", "client_name");
		for (int i = 0; i < EXCHANGES.length; i++)
			reply.row(EXCHANGES[i][0], a.id + "0" + (i + 1), a.id, EXCHANGES[i][1], EXCHANGES[i][2], a.name);
		return reply;
	}

	/** The settlement statement of the last trading day, one line a row. */
	private Reply settlement(Account a) {
		Reply reply = new Reply("settlement_text");
		reply.row("客户号：" + a.id + "    客户名称：" + a.name);
		reply.row("结算日期：" + LocalDate.now(BEIJING).minusDays(1));
		reply.row("上日结存：" + money(a.preBalance));
		reply.row("当前权益：" + money(a.balance + floating(a)));
		reply.row("保证金占用：" + money(margin(a, true) + margin(a, false)));
		reply.row("可用资金：" + money(available(a)));
		for (Position p : a.positions)
			reply.row("持仓：" + p.contract.code + " " + (p.isLong ? "买" : "卖") + " " + p.volume + "手 均价 " + p.contract.format(p.average));
		reply.row("请仔细核对以上结算单内容，确认后方可交易。");
		return reply;
	}

	private Reply changePassword(Account a, String old, String password) throws Refusal {
		if (!a.password.equals(old))
			throw new Refusal(1, "原交易密码错误");
		if (password.isEmpty())
			throw new Refusal(2, "新密码不能为空");
		a.password = password;
		return status(0, "交易密码修改成功");
	}

	private Reply placeOrder(Account a, Map<String, String> request) throws Refusal {
		Contract c = contract(value(request, "stock_code"));
		boolean market = value(request, "entrust_price_type").equals("1");
		Order o = place(a, c, side(value(request, "entrust_bs")), offset(value(request, "eo_flag")),
				market ? Double.NaN : price(c, value(request, "entrust_price")), lots(value(request, "entrust_amount")));
		return new Reply("entrust_no", "entrust_status", "entrust_status_name").row(o.no, o.status, o.statusName());
	}

	/** Checks and books an order (price NaN: market) and fills it at once when it is marketable. */
	private Order place(Account a, Contract c, boolean buy, int eo, double price, int amount) throws Refusal {
		if (eo == 0) {
			if (amount * marginPerLot(c, price) > available(a) + 1e-6)
				throw new Refusal(11, "可用资金不足");
		} else if (amount > closable(a, c, !buy, eo == 2)) {
			throw new Refusal(12, eo == 2 ? "可平今仓不足" : "可平仓位不足");
		}
		Order o = new Order();
		o.no = ++orderCount;
		o.contract = c;
		o.buy = buy;
		o.eo = eo;
		o.price = price;
		o.amount = amount;
		o.time = now("HH:mm:ss");
		a.orders.add(o);
		tryFill(a, o);
		return o;
	}

	/** Fills a pending order at the last price when it is a market order or its limit reaches it. */
	private void tryFill(Account a, Order o) {
		double last = o.contract.last;
		if (!Double.isNaN(o.price) && (o.buy ? o.price < last : o.price > last))
			return;
		o.status = "8";
		o.fillPrice = last;
		a.fills.add(new Fill(++fillCount, o, last, now("HH:mm:ss")));
		Position p = position(a, o.contract, o.eo == 0 ? o.buy : !o.buy);
		if (o.eo == 0) {
			if (p == null) {
				p = new Position();
				p.contract = o.contract;
				p.isLong = o.buy;
				a.positions.add(p);
			}
			p.average = (p.average * p.volume + last * o.amount) / (p.volume + o.amount);
			p.volume += o.amount;
			p.today += o.amount;
			return;
		}
		double profit = (last - p.average) * o.amount * o.contract.unit * (p.isLong ? 1 : -1);
		a.balance += profit;
		a.closeProfit += profit;
		int fromYesterday = o.eo == 2 ? 0 : Math.min(o.amount, p.volume - p.today);
		p.today -= o.amount - fromYesterday;
		p.volume -= o.amount;
		if (p.volume == 0)
			a.positions.remove(p);
	}

	private Reply cancel(Account a, String entrustNo) throws Refusal {
		for (Order o : a.orders)
			if (String.valueOf(o.no).equals(entrustNo)) {
				if (!o.status.equals("2"))
					throw new Refusal(21, "委托已" + o.statusName().substring(1) + "，不能撤单");
				o.status = "6";
				return status(0, "撤单成功");
			}
		throw new Refusal(22, "委托不存在：" + entrustNo);
	}

	/** 310: the lots the available funds can open at the price (the last price when none). */
	private Reply maxQuantity(Account a, Map<String, String> request) throws Refusal {
		Contract c = contract(value(request, "stock_code"));
		double price;
		try {
			price = Double.parseDouble(value(request, "entrust_price"));
		} catch (NumberFormatException e) {
			price = Double.NaN;
		}
		int lots = (int) Math.max(0, Math.floor(available(a) / marginPerLot(c, price > 0 ? price : Double.NaN)));
		return new Reply("stock_code", "enable_amount").row(c.code, lots);
	}

	private Reply orders(Account a, Map<String, String> request, boolean pendingOnly) {
		Reply reply = new Reply("position_str", "report_time", "entrust_no", "sys_no", "exchange_type", "stock_account", "stock_name",
				"stock_code", "entrust_bs", "eo_flag", "entrust_price", "entrust_amount", "business_amount", "business_price",
				"entrust_status", "entrust_status_name", "time");
		List<Order> list = new ArrayList<>();
		String code = value(request, "stock_code");
		for (Order o : a.orders)
			if ((!pendingOnly || o.status.equals("2")) && (code.isEmpty() || o.contract.code.equalsIgnoreCase(code)))
				list.add(0, o);
		int row = 0;
		for (Order o : page(list, request))
			reply.row(++row, o.time, o.no, o.no, o.contract.exchangeType, stockAccount(a, o.contract), o.contract.name, o.contract.code,
					o.buy ? "B" : "S", o.eo, Double.isNaN(o.price) ? "0" : o.contract.format(o.price), o.amount,
					o.status.equals("8") ? o.amount : 0, o.status.equals("8") ? o.contract.format(o.fillPrice) : "0", o.status,
					o.statusName(), o.time);
		return reply;
	}

	private Reply fills(Account a, Map<String, String> request) {
		Reply reply = new Reply("position_str", "report_time", "business_no", "entrust_no", "exchange_type", "stock_account", "stock_name",
				"stock_code", "entrust_bs", "eo_flag", "business_price", "business_amount", "entrust_status", "time");
		List<Fill> list = new ArrayList<>(a.fills);
		java.util.Collections.reverse(list);
		int row = 0;
		for (Fill f : page(list, request)) {
			Order o = f.order();
			reply.row(++row, f.time(), f.no(), o.no, o.contract.exchangeType, stockAccount(a, o.contract), o.contract.name, o.contract.code,
					o.buy ? "B" : "S", o.eo, o.contract.format(f.price()), o.amount, o.status, f.time());
		}
		return reply;
	}

	/** 503: a row per contract and side (only buy_hold or only sell_hold set). */
	private Reply positions(Account a, Map<String, String> request) {
		Reply reply = new Reply("position_str", "exchange_type", "stock_account", "stock_name", "stock_code", "entrust_bs", "eo_flag",
				"business_price", "business_amount", "entrust_status", "current_amount", "enable_amount", "buy_price_avg", "sell_price_avg",
				"buy_hold", "buy_hold_today", "sell_hold", "sell_hold_today", "sh_flag", "income_balance");
		String code = value(request, "stock_code");
		List<Position> list = new ArrayList<>();
		for (Position p : a.positions)
			if (code.isEmpty() || p.contract.code.equalsIgnoreCase(code))
				list.add(p);
		int row = 0;
		for (Position p : page(list, request)) {
			Contract c = p.contract;
			String average = c.format(p.average);
			reply.row(++row, c.exchangeType, stockAccount(a, c), c.name, c.code, p.isLong ? "B" : "S", "0", average, p.volume, "",
					p.volume, closable(a, c, p.isLong, false), p.isLong ? average : "0", p.isLong ? "0" : average, p.isLong ? p.volume : 0,
					p.isLong ? p.today : 0, p.isLong ? 0 : p.volume, p.isLong ? 0 : p.today, "0",
					money((c.last - p.average) * p.volume * c.unit * (p.isLong ? 1 : -1)));
		}
		return reply;
	}

	private Reply funds(Account a) {
		double floating = floating(a);
		return new Reply("money_type", "interest", "current_balance", "enable_balance", "buy_bail", "sell_bail", "frozen_balance",
				"income_balance", "close_balance", "fetch_balance").row("0", money(a.balance + floating), money(a.balance),
						money(available(a)), money(margin(a, true)), money(margin(a, false)), money(frozen(a)), money(floating),
						money(a.closeProfit), money(withdrawable(a)));
	}

	/** 601: opt 01 bank to futures, 02 futures to bank, 05 bank balance. */
	private Reply transfer(Account a, Map<String, String> request) throws Refusal {
		Bank bank = null;
		for (Bank b : a.banks)
			if (b.code().equals(value(request, "bank_code")) && b.account().equals(value(request, "bank_account")))
				bank = b;
		if (bank == null)
			throw new Refusal(31, "银行账户不存在");
		if (!bank.password().equals(value(request, "bank_password")))
			throw new Refusal(32, "银行密码错误");
		String opt = value(request, "opt");
		if (opt.equals("05"))
			return new Reply("message", "serial_no").row("银行可用余额：" + money(bank.balance()[0]) + "元", "");
		if (!opt.equals("01") && !opt.equals("02"))
			throw new Refusal(33, "不支持的转账业务：" + opt);
		if (opt.equals("02") && !a.password.equals(value(request, "password")))
			throw new Refusal(34, "资金密码错误");
		double amount;
		try {
			amount = Double.parseDouble(value(request, "amount").replace(" ", ""));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (!(amount > 0) || Math.abs(amount * 100 - Math.rint(amount * 100)) > 1e-6)
			throw new Refusal(35, "转账金额错误");
		boolean in = opt.equals("01");
		if (amount > (in ? bank.balance()[0] : withdrawable(a)) + 1e-6)
			throw new Refusal(36, in ? "银行可用余额不足" : "可取资金不足");
		bank.balance()[0] += in ? -amount : amount;
		a.balance += in ? amount : -amount;
		Transfer t = new Transfer(++serialCount, now("yyyy-MM-dd HH:mm:ss"), bank, in ? "银行转期货" : "期货转银行", amount);
		a.transfers.add(t);
		return new Reply("message", "serial_no").row("转账成功，流水号：" + t.serial(), t.serial());
	}

	private Reply banks(Account a) {
		Reply reply = new Reply("fund_account", "bank_code", "bank_name", "bank_account", "bank_type", "bank_type_name", "money_code",
				"bank_branch_id");
		for (Bank b : a.banks)
			reply.row(a.id, b.code(), b.name(), b.account(), "1", "银期转账", "0", "");
		return reply;
	}

	private Reply transfers(Account a) {
		Reply reply = new Reply("serial_no", "opt_time", "bank_code", "bank_account", "bank_name", "opt_type", "amount", "opt_status",
				"opt_result");
		for (int i = a.transfers.size() - 1; i >= 0; i--) {
			Transfer t = a.transfers.get(i);
			reply.row(t.serial(), t.time(), t.bank().code(), t.bank().account(), t.bank().name(), t.type(), money(t.amount()), "已处理",
					"转账成功");
		}
		return reply;
	}

	private Reply addCondition(Account a, Map<String, String> request) throws Refusal {
		Condition c = new Condition();
		c.contract = contract(value(request, "stock_code"));
		c.buy = side(value(request, "entrust_bs"));
		c.eo = offset(value(request, "eo_flag"));
		c.amount = lots(value(request, "entrust_amount"));
		c.priceType = value(request, "entrust_price_type");
		c.price = c.priceType.equals("1") ? Double.NaN : price(c.contract, value(request, "entrust_price"));
		c.compare = value(request, "cond_comp_type");
		if (!c.compare.equals("0") && !c.compare.equals("1"))
			throw new Refusal(41, "触发条件错误");
		c.trigger = price(c.contract, value(request, "cond_comp_price"));
		c.validType = value(request, "cond_valid_type");
		c.no = ++conditionCount;
		a.conditions.add(c);
		return new Reply("cond_no").row(c.no);
	}

	private Reply deleteCondition(Account a, String no) throws Refusal {
		for (Condition c : a.conditions)
			if (String.valueOf(c.no).equals(no)) {
				if (!c.state.equals("未触发"))
					throw new Refusal(42, "条件单" + c.state + "，不能删除");
				c.state = "已删除";
				return status(0, "条件单删除成功");
			}
		throw new Refusal(43, "条件单不存在：" + no);
	}

	/** 801 untriggered, 808 untriggered and deleted (the app drops the deleted), 802 triggered. */
	private Reply conditions(Account a, int function) {
		Reply reply = new Reply("cond_no", "sys_no", "exchange_type", "stock_code", "stock_name", "entrust_bs", "eo_flag",
				"entrust_price_type", "entrust_price", "entrust_amount", "cond_comp_type", "cond_comp_price", "cond_valid_type",
				"cond_state_name", "entrust_status_name");
		for (int i = a.conditions.size() - 1; i >= 0; i--) {
			Condition c = a.conditions.get(i);
			boolean listed = switch (function) {
			case 801 -> c.state.equals("未触发");
			case 802 -> c.state.equals("已触发");
			default -> !c.state.equals("已触发");
			};
			if (!listed)
				continue;
			reply.row(c.no, c.order == null ? "" : c.order.no, c.contract.exchangeType, c.contract.code, c.contract.name, c.buy ? "B" : "S",
					c.eo, c.priceType, Double.isNaN(c.price) ? "0" : c.contract.format(c.price), c.amount, c.compare,
					c.contract.format(c.trigger), c.validType, c.state, c.order != null ? c.order.statusName() : c.failure);
		}
		return reply;
	}

	// ---- funds and positions ----

	private double marginPerLot(Contract c, double price) {
		return (Double.isNaN(price) ? c.last : price) * c.unit * marginRate;
	}

	private double floating(Account a) {
		double sum = 0;
		for (Position p : a.positions)
			sum += (p.contract.last - p.average) * p.volume * p.contract.unit * (p.isLong ? 1 : -1);
		return sum;
	}

	private double margin(Account a, boolean isLong) {
		double sum = 0;
		for (Position p : a.positions)
			if (p.isLong == isLong)
				sum += p.volume * marginPerLot(p.contract, Double.NaN);
		return sum;
	}

	private double frozen(Account a) {
		double sum = 0;
		for (Order o : a.orders)
			if (o.status.equals("2") && o.eo == 0)
				sum += o.amount * marginPerLot(o.contract, o.price);
		return sum;
	}

	private double available(Account a) {
		return a.balance + floating(a) - margin(a, true) - margin(a, false) - frozen(a);
	}

	private double withdrawable(Account a) {
		return Math.max(0, available(a) - Math.max(0, floating(a)));
	}

	private static Position position(Account a, Contract c, boolean isLong) {
		for (Position p : a.positions)
			if (p.contract == c && p.isLong == isLong)
				return p;
		return null;
	}

	/** Lots of the position that pending closing orders don't already hold (today's only: close-today). */
	private static int closable(Account a, Contract c, boolean isLong, boolean today) {
		Position p = position(a, c, isLong);
		if (p == null)
			return 0;
		int lots = today ? p.today : p.volume;
		for (Order o : a.orders)
			if (o.status.equals("2") && o.eo != 0 && o.contract == c && o.buy != isLong && (!today || o.eo == 2))
				lots -= o.amount;
		return Math.max(0, lots);
	}

	// ---- request values ----

	private static String value(Map<String, String> request, String name) {
		String v = request.get(name);
		return v == null || v.equals("null") ? "" : v.trim();
	}

	private Contract contract(String code) throws Refusal {
		Contract c = prices.find(code);
		if (c == null)
			throw new Refusal(2, "合约代码不存在：" + code);
		return c;
	}

	private static boolean side(String bs) throws Refusal {
		if (!bs.equals("B") && !bs.equals("S"))
			throw new Refusal(3, "买卖方向错误");
		return bs.equals("B");
	}

	private static int offset(String eo) throws Refusal {
		if (!eo.equals("0") && !eo.equals("1") && !eo.equals("2"))
			throw new Refusal(4, "开平标志错误");
		return Integer.parseInt(eo);
	}

	private static int lots(String amount) throws Refusal {
		try {
			int lots = Integer.parseInt(amount);
			if (lots > 0)
				return lots;
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new Refusal(5, "委托数量错误");
	}

	private static double price(Contract c, String text) throws Refusal {
		try {
			double price = Double.parseDouble(text);
			if (price > 0 && c.onTick(price))
				return price;
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new Refusal(6, "价格错误：" + text + "（最小变动价位 " + c.format(c.tick) + "）");
	}

	private static <T> List<T> page(List<T> list, Map<String, String> request) {
		int rows, page;
		try {
			rows = Integer.parseInt(value(request, "request_num"));
			page = Integer.parseInt(value(request, "page"));
		} catch (NumberFormatException e) {
			return list;
		}
		if (rows <= 0 || page < 0)
			return list;
		return list.subList(Math.min(list.size(), page * rows), Math.min(list.size(), page * rows + rows));
	}

	private static String stockAccount(Account a, Contract c) {
		for (int i = 0; i < EXCHANGES.length; i++)
			if (EXCHANGES[i][0].equals(c.exchangeType))
				return a.id + "0" + (i + 1);
		return "";
	}

	private static String money(double amount) {
		return String.format(Locale.ROOT, "%.2f", amount);
	}

	private static String now(String pattern) {
		return ZonedDateTime.now(BEIJING).format(DateTimeFormatter.ofPattern(pattern));
	}
}
