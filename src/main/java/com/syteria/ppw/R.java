package com.syteria.ppw;

public final class R {
}
