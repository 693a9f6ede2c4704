/*
 * Makes EthAccount an ERC-20 token account: transfers go to the contract with zero ETH value and
 * transfer(to, amount) as call data, and balance, symbol and decimals are read by eth_call through
 * EthApi's proxy. Symbol and decimals are looked up in the Room cache first and stored there after
 * a successful contract read, so a contract that has answered is not asked again.
 */
package com.mw.mars.marswallet.core.other_wallet.eth

import com.mw.mars.marswallet.core.other_wallet.db.Decimal
import com.mw.mars.marswallet.core.other_wallet.db.Symbol
import com.mw.mars.marswallet.core.other_wallet.db.WalletDatabase
import com.mw.mars.marswallet.core.other_wallet.eth.net.EthApi
import org.web3j.abi.FunctionEncoder
import org.web3j.abi.FunctionReturnDecoder
import org.web3j.abi.TypeReference
import org.web3j.abi.datatypes.Address
import org.web3j.abi.datatypes.Function
import org.web3j.abi.datatypes.Type
import org.web3j.abi.datatypes.Utf8String
import org.web3j.abi.datatypes.generated.Uint256
import org.web3j.abi.datatypes.generated.Uint8
import java.math.BigInteger

/**
 * An ERC-20 token account of the other wallet (same key as ETH): its symbol and decimals come
 * from the token's contract once and are kept in the Room cache.
 */
abstract class TokenManager(private val contract: String) : EthAccount(), EthWallet {
    override fun getAddress2(): String = contract

    /** The token's symbol; its contract address while the node can't tell it. */
    override fun getName(): String = WalletDatabase.dao.getSymbol(contract) ?: try {
        (call("symbol", emptyList(), Utf8String::class.java).value as String).also { WalletDatabase.dao.insertSymbol(Symbol(contract, it)) }
    } catch (e: Exception) {
        contract
    }

    /**
     * A cached 0 counts as missing, so the contract is asked again; if that read fails, 0 is
     * returned and nothing is stored.
     */
    override fun getDecimals(): Int = WalletDatabase.dao.getDecimal(contract).takeIf { it != 0 } ?: try {
        (call("decimals", emptyList(), Uint8::class.java).value as BigInteger).toInt().also { WalletDatabase.dao.insertDecimal(Decimal(contract, it)) }
    } catch (e: Exception) {
        0
    }

    override fun fetchBalance(): BigInteger = call("balanceOf", listOf(Address(address)), Uint256::class.java).value as BigInteger

    override fun recipient(toAddress: String) = contract

    override fun data(toAddress: String, amount: BigInteger): String =
            FunctionEncoder.encode(Function("transfer", listOf(Address(toAddress), Uint256(amount)), emptyList()))

    override fun value(amount: BigInteger): BigInteger = BigInteger.ZERO

    /**
     * Encodes name(inputs) as ABI call data, runs it read-only against the contract at the latest
     * block and decodes the hex answer as the one output type; if nothing decodes, first() throws,
     * which getName and getDecimals turn into their fallback.
     */
    private fun <T : Type<*>> call(name: String, inputs: List<Type<*>>, output: Class<T>): Type<*> {
        val function = Function(name, inputs, listOf(TypeReference.create(output)))
        val result = EthApi.call("proxy", "eth_call", "to" to contract, "data" to FunctionEncoder.encode(function), "tag" to "latest").asString
        return FunctionReturnDecoder.decode(result, function.outputParameters).first()
    }
}
