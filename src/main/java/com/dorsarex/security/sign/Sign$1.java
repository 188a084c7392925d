package com.dorsarex.security.sign;
