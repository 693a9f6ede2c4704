// Stand-in for the Ethereum node behind Etherscan's API (account balance, proxy eth_gasPrice, eth_getTransactionCount, eth_estimateGas, eth_call, eth_sendRawTransaction).
package stubs.servers;

import java.math.BigInteger;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.Utf8String;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.abi.datatypes.generated.Uint8;
import org.web3j.crypto.Hash;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.SignedRawTransaction;
import org.web3j.crypto.TransactionDecoder;
import org.web3j.utils.Numeric;

/**
 * One chain per JVM: ETH balances, ERC-20 tokens (symbol, decimals, balances), nonces and the gas price given by a run.
 * A sent transaction is decoded, its signature gives the sender; nonce and funds are checked, the fee (gas used at the
 * gas price) and the amount move at once in a new block, and the transaction joins the txlist / tokentx lists.
 */
final class EthNode {
    /**
     * Gas is a fixed amount for each kind of transaction: 21 000 for a plain transfer and 60 000
     * for any call data. A real node charges the gas that execution actually uses.
     */
    static final BigInteger TRANSFER_GAS = BigInteger.valueOf(21_000), TOKEN_GAS = BigInteger.valueOf(60_000);
    private static final String SYMBOL = "95d89b41", DECIMALS = "313ce567", BALANCE_OF = "70a08231", TRANSFER = "a9059cbb";

    private final Map<String, BigInteger> balances = new HashMap<>(), nonces = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    BigInteger gasPrice = BigInteger.valueOf(20_000_000_000L);
    private long block = 1_000_000;

    static final class Token {
        final String symbol;
        final int decimals;
        final Map<String, BigInteger> balances = new HashMap<>();

        Token(String symbol, int decimals) {
            this.symbol = symbol;
            this.decimals = decimals;
        }
    }

    void reset() {
        balances.clear();
        nonces.clear();
        tokens.clear();
        gasPrice = BigInteger.valueOf(20_000_000_000L);
    }

    void balance(String address, BigInteger wei) {
        balances.put(key(address), wei);
    }

    void token(String contract, String symbol, int decimals) {
        tokens.put(key(contract), new Token(symbol, decimals));
    }

    void tokenBalance(String contract, String address, BigInteger amount) {
        tokens.get(key(contract)).balances.put(key(address), amount);
    }

    BigInteger balanceOf(String address) {
        return balances.getOrDefault(key(address), BigInteger.ZERO);
    }

    /** module=account&action=balance, or a module=proxy call; null for anything else. */
    Map<String, Object> serve(String module, String action, Map<String, String> q, List<Map<String, String>> ethTxs, List<Map<String, String>> tokenTxs) {
        if ("account".equals(module) && "balance".equals(action)) return account(balanceOf(q.get("address")).toString());
        if (!"proxy".equals(module)) return null;
        try {
            switch (String.valueOf(action)) {
                case "eth_gasPrice":
                    return rpc(Numeric.encodeQuantity(gasPrice));
                case "eth_getTransactionCount":
                    // The block tag is ignored. No transaction here is ever pending, so pending
                    // and latest counts would be the same anyway.
                    return rpc(Numeric.encodeQuantity(nonces.getOrDefault(key(q.get("address")), BigInteger.ZERO)));
                case "eth_estimateGas":
                    // Any non-empty data is estimated at 60 000 without running the call, unlike a
                    // real node, which executes it.
                    return rpc(Numeric.encodeQuantity(Numeric.cleanHexPrefix(String.valueOf(q.get("data"))).isEmpty() ? TRANSFER_GAS : TOKEN_GAS));
                case "eth_call":
                    return rpc(call(q.get("to"), Numeric.cleanHexPrefix(String.valueOf(q.get("data")))));
                case "eth_sendRawTransaction":
                    return rpc(send(q.get("hex"), ethTxs, tokenTxs));
                default:
                    return error("the method " + action + " does not exist/is not available");
            }
        } catch (IllegalStateException e) {
            return error(e.getMessage());
        }
    }

    private String call(String to, String data) {
        Token token = tokens.get(key(to));
        if (token == null || data.length() < 8) throw new IllegalStateException("execution reverted");
        Type<?> out;
        switch (data.substring(0, 8)) {
            case SYMBOL:
                out = new Utf8String(token.symbol);
                break;
            case DECIMALS:
                out = new Uint8(token.decimals);
                break;
            case BALANCE_OF:
                out = new Uint256(token.balances.getOrDefault("0x" + word(data, 0).substring(24), BigInteger.ZERO));
                break;
            default:
                throw new IllegalStateException("execution reverted");
        }
        return "0x" + FunctionEncoder.encodeConstructor(List.of(out));
    }

    private String send(String hex, List<Map<String, String>> ethTxs, List<Map<String, String>> tokenTxs) {
        RawTransaction tx = TransactionDecoder.decode(hex);
        if (!(tx instanceof SignedRawTransaction)) throw new IllegalStateException("transaction is not signed");
        String from;
        try {
            from = key(((SignedRawTransaction) tx).getFrom());
        } catch (SignatureException e) {
            throw new IllegalStateException("invalid sender");
        }
        BigInteger nonce = nonces.getOrDefault(from, BigInteger.ZERO);
        if (!nonce.equals(tx.getNonce())) throw new IllegalStateException(tx.getNonce().compareTo(nonce) < 0 ? "nonce too low" : "nonce too high");
        String data = Numeric.cleanHexPrefix(tx.getData() == null ? "" : tx.getData());
        Token token = tokens.get(key(tx.getTo()));
        BigInteger gasUsed = data.isEmpty() ? TRANSFER_GAS : TOKEN_GAS;
        // A limit below the fixed gas is rejected at submission. On a real chain, a token call
        // with enough intrinsic gas would be accepted and then fail during execution.
        if (tx.getGasLimit().compareTo(gasUsed) < 0) throw new IllegalStateException("intrinsic gas too low");
        BigInteger cost = tx.getGasPrice().multiply(tx.getGasLimit()).add(tx.getValue());
        if (balanceOf(from).compareTo(cost) < 0) throw new IllegalStateException("insufficient funds for gas * price + value");
        String to = key(tx.getTo());
        BigInteger amount = tx.getValue();
        if (token != null && data.startsWith(TRANSFER)) {
            to = "0x" + word(data, 0).substring(24);
            amount = new BigInteger(word(data, 1), 16);
            BigInteger held = token.balances.getOrDefault(from, BigInteger.ZERO);
            if (held.compareTo(amount) < 0) throw new IllegalStateException("execution reverted: transfer amount exceeds balance");
            token.balances.put(from, held.subtract(amount));
            token.balances.merge(to, amount, BigInteger::add);
        } else if (!data.isEmpty()) {
            throw new IllegalStateException("execution reverted");
        }
        balances.put(from, balanceOf(from).subtract(tx.getGasPrice().multiply(gasUsed)).subtract(tx.getValue()));
        balances.merge(key(tx.getTo()), tx.getValue(), BigInteger::add);
        nonces.put(from, nonce.add(BigInteger.ONE));
        String hash = Numeric.toHexString(Hash.sha3(Numeric.hexStringToByteArray(hex)));
        Map<String, String> row = new LinkedHashMap<>();
        // Each accepted transaction is mined at once in a block of its own, hence index 0 and one
        // confirmation. A real node first holds it pending.
        row.put("blockNumber", String.valueOf(++block));
        row.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        row.put("hash", hash);
        row.put("nonce", nonce.toString());
        row.put("blockHash", Numeric.toHexString(Hash.sha3(Numeric.toBytesPadded(BigInteger.valueOf(block), 32))));
        row.put("transactionIndex", "0");
        row.put("from", from);
        row.put("to", to);
        row.put("value", amount.toString());
        row.put("gas", tx.getGasLimit().toString());
        row.put("gasPrice", tx.getGasPrice().toString());
        row.put("isError", "0");
        row.put("txreceipt_status", "1");
        row.put("input", "0x" + data);
        row.put("contractAddress", token != null ? key(tx.getTo()) : "");
        row.put("cumulativeGasUsed", gasUsed.toString());
        row.put("gasUsed", gasUsed.toString());
        row.put("confirmations", "1");
        // A token transfer is added only to the tokentx list. Etherscan would also show the
        // contract call in txlist.
        if (token != null) {
            // The name is the symbol, since this stub keeps no token name.
            row.put("tokenName", token.symbol);
            row.put("tokenSymbol", token.symbol);
            row.put("tokenDecimal", String.valueOf(token.decimals));
            tokenTxs.add(row);
        } else {
            ethTxs.add(row);
        }
        return hash;
    }

    /** The n-th 32-byte word after the selector. */
    private static String word(String data, int n) {
        int start = 8 + 64 * n;
        if (data.length() < start + 64) throw new IllegalStateException("execution reverted");
        return data.substring(start, start + 64).toLowerCase(Locale.ROOT);
    }

    private static String key(String address) {
        return String.valueOf(address).toLowerCase(Locale.ROOT);
    }

    private static Map<String, Object> account(String result) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", "1");
        body.put("message", "OK");
        body.put("result", result);
        return body;
    }

    private static Map<String, Object> rpc(String result) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("jsonrpc", "2.0");
        body.put("id", 1);
        body.put("result", result);
        return body;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("jsonrpc", "2.0");
        body.put("id", 1);
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", -32000);
        error.put("message", message);
        body.put("error", error);
        return body;
    }
}
